/*
 * Singleton service that returns the remote-config string for the request's "key" field; a missing
 * key throws a JSONException.
 */
package services;

import org.json.*;

import stubs.RemoteConfig;

public class RemoteConfigService implements ClientService {
    private static final RemoteConfigService instance = new RemoteConfigService();

    public static RemoteConfigService getInstance() {
        return instance;
    }

    @Override
    public String query(String json) throws JSONException {
        return RemoteConfig.getString(new JSONObject(json).getString("key"));
    }
}

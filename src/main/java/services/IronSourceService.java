/*
 * Singleton service that shows an IronSource ad placement through AdNetwork on the current Cocos
 * activity and returns the result as text; a missing "placement" gives an empty name.
 */
package services;

import org.json.*;

import stubs.AdNetwork;

import xsg.cocos.utils.CocosHelper;

public class IronSourceService implements ClientService {
    private static final IronSourceService instance = new IronSourceService();

    public static IronSourceService getInstance() {
        return instance;
    }

    @Override
    public String query(String json) throws JSONException {
        return String.valueOf(AdNetwork.show(CocosHelper.instance.activity, "IronSource", new JSONObject(json).optString("placement")));
    }
}

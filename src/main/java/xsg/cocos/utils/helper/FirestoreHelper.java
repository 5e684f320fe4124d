/*
 * Stores and reads string documents by path through DocumentStore. A request with "data" first
 * saves it under "path", so the read that follows returns what was just written. A request without
 * "path" throws JSONException from getString.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;

import org.json.*;

import stubs.DocumentStore;

public class FirestoreHelper extends Helper {
    public static FirestoreHelper instance = null;

    public FirestoreHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        JSONObject request = new JSONObject(json);
        if (request.has("data")) {
            DocumentStore.set(request.getString("path"), request.getString("data"));
        }
        return DocumentStore.get(request.getString("path"));
    }
}

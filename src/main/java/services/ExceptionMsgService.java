/*
 * Singleton service that writes the request's "message" field to the error log under the tag
 * ExceptionMsg and returns an empty string.
 */
package services;

import android.util.Log;

import org.json.*;

public class ExceptionMsgService implements ClientService {
    private static final ExceptionMsgService instance = new ExceptionMsgService();

    public static ExceptionMsgService getInstance() {
        return instance;
    }

    @Override
    public String query(String json) throws JSONException {
        Log.e("ExceptionMsg", new JSONObject(json).optString("message"));
        return "";
    }
}

/*
 * Singleton service that sets the activity's orientation when the request names one and always
 * reports the current requested orientation.
 */
package services;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.json.*;

import xsg.cocos.utils.CocosHelper;

public class OrientationService implements ClientService {
    private static final OrientationService instance = new OrientationService();

    public static OrientationService getInstance() {
        return instance;
    }

    @Override
    public String query(String json) throws JSONException {
        Activity activity = CocosHelper.instance.activity;
        String orientation = new JSONObject(json).optString("orientation");
        // A missing or empty "orientation" leaves the orientation unchanged, so the query only
        // reads it.
        if (!orientation.isEmpty()) {
            // Any value other than "landscape" selects portrait; for example, "sideways" becomes
            // portrait.
            activity.setRequestedOrientation(orientation.equals("landscape") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE constant is reported as "landscape"; any
        // other setting, including unspecified, reads as "portrait".
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }
}

/*
 * Asks AdNetwork to show an ad on network "SpecifyAD" for the request's "placement" and answers
 * its boolean as "true" or "false". A missing placement passes "".
 */
package xsg.cocos.utils.helper;

import android.app.Activity;

import org.json.*;

import stubs.AdNetwork;

public class SpecifyAdHelper extends Helper {
    public static SpecifyAdHelper instance = null;

    public SpecifyAdHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        return String.valueOf(AdNetwork.show(activity, "SpecifyAD", new JSONObject(json).optString("placement")));
    }
}

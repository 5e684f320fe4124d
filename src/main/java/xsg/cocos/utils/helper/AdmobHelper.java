/*
 * A helper that records itself as the latest instance; its query shows an Admob placement through
 * AdNetwork and returns the result as text.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;

import org.json.*;

import stubs.AdNetwork;

public class AdmobHelper extends Helper {
    public static AdmobHelper instance = null;

    public AdmobHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        return String.valueOf(AdNetwork.show(activity, "Admob", new JSONObject(json).optString("placement")));
    }
}

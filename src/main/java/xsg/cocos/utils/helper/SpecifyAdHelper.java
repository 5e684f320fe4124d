package xsg.cocos.utils.helper;

import android.app.Activity;

import org.json.*;

import services.ClientService;

import stubs.AdNetwork;

public class SpecifyAdHelper implements ClientService {
    public static SpecifyAdHelper instance = null;

    private final Activity activity;

    public SpecifyAdHelper(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        return String.valueOf(AdNetwork.show(activity, "SpecifyAD", new JSONObject(json).optString("placement")));
    }
}

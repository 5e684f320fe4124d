package xsg.cocos.utils.helper;

import android.app.Activity;

import org.json.*;

import services.ClientService;

import stubs.AdNetwork;

public class AdmobHelper implements ClientService {
    public static AdmobHelper instance = null;

    private final Activity activity;

    public AdmobHelper(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        return String.valueOf(AdNetwork.show(activity, "Admob", new JSONObject(json).optString("placement")));
    }
}

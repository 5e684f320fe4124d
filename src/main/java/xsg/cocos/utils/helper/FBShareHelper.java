package xsg.cocos.utils.helper;

import android.app.Activity;
import android.content.Intent;

import org.json.*;

import services.ClientService;

public class FBShareHelper implements ClientService {
    public static FBShareHelper instance = null;

    private final Activity activity;

    public FBShareHelper(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana").setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, new JSONObject(json).optString("link"));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return "false";
        }
        activity.startActivity(intent);
        return "true";
    }
}

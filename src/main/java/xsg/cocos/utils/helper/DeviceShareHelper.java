package xsg.cocos.utils.helper;

import android.app.Activity;
import android.content.Intent;

import org.json.*;

import services.ClientService;

public class DeviceShareHelper implements ClientService {
    public static DeviceShareHelper instance = null;

    private final Activity activity;

    public DeviceShareHelper(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, new JSONObject(json).optString("text"));
        activity.startActivity(Intent.createChooser(send, null));
        return "true";
    }
}

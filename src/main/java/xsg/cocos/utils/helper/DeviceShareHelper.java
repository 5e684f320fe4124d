/*
 * Opens the system share chooser with the request's "text" as plain text, and a missing key shares
 * "" because optString defaults to it. It answers "true" once the chooser is started, whether or
 * not the user then shares.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;
import android.content.Intent;

import org.json.*;

public class DeviceShareHelper extends Helper {
    public static DeviceShareHelper instance = null;

    public DeviceShareHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, new JSONObject(json).optString("text"));
        activity.startActivity(Intent.createChooser(send, null));
        return "true";
    }
}

/*
 * Shares the request's "link" as plain text through one specific app package. It answers "false"
 * without starting anything when no activity of that package takes the intent, and "true"
 * otherwise.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;
import android.content.Intent;

import org.json.*;

public class FBShareHelper extends Helper {
    public static FBShareHelper instance = null;

    public FBShareHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana").setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, new JSONObject(json).optString("link"));
        // The check comes first because startActivity throws ActivityNotFoundException when
        // nothing resolves the intent, for example when the package is not installed.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return "false";
        }
        activity.startActivity(intent);
        return "true";
    }
}

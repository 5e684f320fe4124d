/*
 * Opens the request's "url" in a VIEW intent and returns "true"; a missing url throws, and an
 * unresolvable one makes startActivity throw.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.*;

public class AllOneLinkHelper extends Helper {
    public static AllOneLinkHelper instance = null;

    public AllOneLinkHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new JSONObject(json).getString("url"))));
        return "true";
    }
}

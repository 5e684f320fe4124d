/*
 * Returns the data URI of the intent that started the activity, or an empty string when there is
 * none, ignoring the request.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;
import android.net.Uri;

public class AllDeepLinkHelper extends Helper {
    public static AllDeepLinkHelper instance = null;

    public AllDeepLinkHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) {
        Uri data = activity.getIntent().getData();
        return data == null ? "" : data.toString();
    }
}

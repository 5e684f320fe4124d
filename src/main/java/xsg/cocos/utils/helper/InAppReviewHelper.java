package xsg.cocos.utils.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class InAppReviewHelper extends Helper {
    public static InAppReviewHelper instance = null;

    public InAppReviewHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) {
        // Opens the store page for this app's own package through a market: URI. The answer is
        // "true" whether or not anything is opened.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        return "true";
    }
}

package xsg.cocos.utils.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import services.ClientService;

public class InAppReviewHelper implements ClientService {
    public static InAppReviewHelper instance = null;

    private final Activity activity;

    public InAppReviewHelper(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    @Override
    public String query(String json) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        return "true";
    }
}

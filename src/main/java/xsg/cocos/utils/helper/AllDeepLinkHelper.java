package xsg.cocos.utils.helper;

import android.app.Activity;
import android.net.Uri;

import services.ClientService;

public class AllDeepLinkHelper implements ClientService {
    public static AllDeepLinkHelper instance = null;

    private final Activity activity;

    public AllDeepLinkHelper(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    @Override
    public String query(String json) {
        Uri data = activity.getIntent().getData();
        return data == null ? "" : data.toString();
    }
}

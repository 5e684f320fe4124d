package xsg.cocos.utils.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.*;

import services.ClientService;

public class AllOneLinkHelper implements ClientService {
    public static AllOneLinkHelper instance = null;

    private final Activity activity;

    public AllOneLinkHelper(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new JSONObject(json).getString("url"))));
        return "true";
    }
}

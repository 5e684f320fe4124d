/*
 * Singleton service whose query ignores its JSON, opens the Google Play Points page in a VIEW
 * intent from the current Cocos activity and returns "true".
 */
package platform;

import android.content.Intent;
import android.net.Uri;

import services.ClientService;

import xsg.cocos.utils.CocosHelper;

public class GooglePlayPointService implements ClientService {
    private static final GooglePlayPointService instance = new GooglePlayPointService();

    public static GooglePlayPointService getInstance() {
        return instance;
    }

    @Override
    public String query(String json) {
        // startActivity throws ActivityNotFoundException if no app can handle the link.
        CocosHelper.instance.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/points")));
        return "true";
    }
}

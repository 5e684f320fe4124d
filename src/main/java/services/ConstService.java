/*
 * Reports this app's package name, version name and version code as a JSON object, ignoring the
 * request.
 */
package services;

import android.app.Activity;
import android.content.pm.*;

import org.json.*;

import xsg.cocos.utils.CocosHelper;

public class ConstService implements ClientService {
    @Override
    public String query(String json) throws JSONException {
        Activity activity = CocosHelper.instance.activity;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return new JSONObject()
                    .put("packageName", info.packageName)
                    .put("versionName", info.versionName)
                    .put("versionCode", info.getLongVersionCode()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find the app's own package, the answer is an empty
            // string.
            return "";
        }
    }
}

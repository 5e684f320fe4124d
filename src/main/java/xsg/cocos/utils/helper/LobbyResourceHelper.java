/*
 * Makes sure the folder lobby/<name> exists under the app's private files directory and answers
 * its path, so "slots" gives <filesDir>/lobby/slots. The result of mkdirs is not checked, so an
 * existing folder answers the same path.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;

import java.io.File;

import org.json.*;

public class LobbyResourceHelper extends Helper {
    public static LobbyResourceHelper instance = null;

    public LobbyResourceHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        File folder = new File(activity.getFilesDir(), "lobby/" + new JSONObject(json).getString("name"));
        folder.mkdirs();
        return folder.getPath();
    }
}

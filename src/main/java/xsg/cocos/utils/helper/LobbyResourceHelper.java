package xsg.cocos.utils.helper;

import android.app.Activity;

import java.io.File;

import org.json.*;

import services.ClientService;

public class LobbyResourceHelper implements ClientService {
    public static LobbyResourceHelper instance = null;

    private final Activity activity;

    public LobbyResourceHelper(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        File folder = new File(activity.getFilesDir(), "lobby/" + new JSONObject(json).getString("name"));
        folder.mkdirs();
        return folder.getPath();
    }
}

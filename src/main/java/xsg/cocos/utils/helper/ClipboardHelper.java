/*
 * Lets the engine write and read the system clipboard through one JSON query. A request with a
 * "text" key first replaces the primary clip. Every request then answers with the clip's first
 * item as text, or "" when there is no clip.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;
import android.content.*;

import org.json.*;

public class ClipboardHelper extends Helper {
    public static ClipboardHelper instance = null;

    public ClipboardHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        JSONObject request = new JSONObject(json);
        if (request.has("text")) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", request.getString("text")));
        }
        ClipData clip = clipboard.getPrimaryClip();
        // String.valueOf turns an item with no text into "null" rather than failing, so a clip
        // that holds only a URI answers "null".
        return clip == null ? "" : String.valueOf(clip.getItemAt(0).getText());
    }
}

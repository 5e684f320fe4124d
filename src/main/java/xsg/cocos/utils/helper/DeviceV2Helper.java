/*
 * Answers a JSON object that describes the device: the id from DeviceHelper.getUniqueId, the
 * language from LanguageHelper, and the model, manufacturer and OS release from android.os.Build.
 * The request string is never parsed, so any input, even invalid JSON, gets the same answer.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;
import android.os.Build;

import org.json.*;

import xsg.cocos.utils.*;

public class DeviceV2Helper extends Helper {
    public static DeviceV2Helper instance = null;

    public DeviceV2Helper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        return new JSONObject()
                .put("uniqueId", DeviceHelper.getUniqueId())
                .put("language", LanguageHelper.getLanguage())
                .put("model", Build.MODEL)
                .put("manufacturer", Build.MANUFACTURER)
                .put("osVersion", Build.VERSION.RELEASE).toString();
    }
}

/*
 * Reports, for each name in ClientFacade.services, whether a service object is registered. The
 * answer is a JSON object of booleans such as {"WebView":true}, and a name mapped to null gives
 * false. The request is ignored.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;

import java.util.Map;

import org.json.*;

import services.ClientService;

import xsg.cocos.utils.ClientFacade;

public class TestThirdPartyHelper extends Helper {
    public static TestThirdPartyHelper instance = null;

    public TestThirdPartyHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        JSONObject result = new JSONObject();
        for (Map.Entry<String, ClientService> entry : ClientFacade.services.entrySet()) {
            result.put(entry.getKey(), entry.getValue() != null);
        }
        return result.toString();
    }
}

package services;

import org.json.JSONException;
import org.json.JSONObject;

import xsg.cocos.utils.AnalyticsHelper;

public class GtmService implements ClientService {
    @Override
    public String query(String json) throws JSONException {
        AnalyticsHelper.trackEvent(new JSONObject(json).getString("eventName"), json);
        return "true";
    }
}

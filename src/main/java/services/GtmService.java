/*
 * Forwards the whole request to AnalyticsHelper.trackEvent, using its "eventName" field as the
 * event name, and returns "true".
 */
package services;

import org.json.*;

import xsg.cocos.utils.AnalyticsHelper;

public class GtmService implements ClientService {
    @Override
    public String query(String json) throws JSONException {
        AnalyticsHelper.trackEvent(new JSONObject(json).getString("eventName"), json);
        return "true";
    }
}

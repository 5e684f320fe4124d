/*
 * Singleton tracker that logs to the analytics backend under the "primary" channel, with the
 * activity's local class name as the start payload and each event's JSON data turned into a
 * bundle.
 */
package analytics;

import android.app.Activity;

import org.json.*;

import stubs.AnalyticsBackend;

import xsg.cocos.utils.AnalyticsHelper;

public class PrimaryAnalyticsTracker implements AnalyticsTracker {
    private static final PrimaryAnalyticsTracker instance = new PrimaryAnalyticsTracker();

    public static PrimaryAnalyticsTracker getInstance() {
        return instance;
    }

    @Override
    public void start(Activity activity) {
        AnalyticsBackend.log("primary", "start", activity.getLocalClassName());
    }

    @Override
    public void trackEvent(String eventName, String dataJson) {
        try {
            // Malformed dataJson makes the JSONObject constructor throw, so the event is dropped
            // after the stack trace is printed and callers see no failure.
            AnalyticsBackend.log("primary", eventName, AnalyticsHelper.jsonStringToBundle(new JSONObject(dataJson)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Singleton tracker that logs to the analytics backend under the "secondary" channel, sending the
 * activity's local class name on start.
 */
package analytics;

import android.app.Activity;

import stubs.AnalyticsBackend;

import xsg.cocos.utils.AnalyticsHelper;

public class SecondaryAnalyticsTracker implements AnalyticsTracker {
    private static final SecondaryAnalyticsTracker instance = new SecondaryAnalyticsTracker();

    public static SecondaryAnalyticsTracker getInstance() {
        return instance;
    }

    @Override
    public void start(Activity activity) {
        AnalyticsBackend.log("secondary", "start", activity.getLocalClassName());
    }

    @Override
    public void trackEvent(String eventName, String dataJson) {
        // The event data reaches the backend as the map built by jsonToMap, not as a bundle as in
        // the primary tracker.
        AnalyticsBackend.log("secondary", eventName, AnalyticsHelper.jsonToMap(dataJson));
    }
}

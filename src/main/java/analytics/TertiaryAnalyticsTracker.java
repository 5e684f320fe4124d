/*
 * Singleton tracker that logs to the analytics backend under the "tertiary" channel, sending the
 * activity's local class name on start.
 */
package analytics;

import android.app.Activity;

import stubs.AnalyticsBackend;

import xsg.cocos.utils.AnalyticsHelper;

public class TertiaryAnalyticsTracker implements AnalyticsTracker {
    private static final TertiaryAnalyticsTracker instance = new TertiaryAnalyticsTracker();

    public static TertiaryAnalyticsTracker getInstance() {
        return instance;
    }

    @Override
    public void start(Activity activity) {
        AnalyticsBackend.log("tertiary", "start", activity.getLocalClassName());
    }

    @Override
    public void trackEvent(String eventName, String dataJson) {
        // The data goes through two steps, JSON text to map and then map to bundle, before it is
        // logged.
        AnalyticsBackend.log("tertiary", eventName, AnalyticsHelper.mapToBundle(AnalyticsHelper.jsonToMap(dataJson)));
    }
}

/*
 * Analytics sink contract: start with an activity, then report named events that carry JSON data.
 */
package analytics;

import android.app.Activity;

public interface AnalyticsTracker {
    void start(Activity activity);

    void trackEvent(String eventName, String dataJson);
}

package stubs;

import android.app.Activity;

import java.util.*;

/** Stand-in for the analytics backends: keeps and prints what each tracker sends. */
public final class AnalyticsBackend {
    /** Each start and event received, as {tracker, event name or "start", what was sent}. */
    public static final List<Object[]> received = Collections.synchronizedList(new ArrayList<>());

    public static void start(String tracker, Activity activity) {
        log(tracker, "start", activity.getClass().getSimpleName());
    }

    public static void log(String tracker, String eventName, Object params) {
        System.out.println("analytics " + tracker + " " + eventName + " " + params);
        received.add(new Object[] {tracker, eventName, params});
    }
}

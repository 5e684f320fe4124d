package stubs;

import java.util.*;

/** Stand-in for the analytics backends: prints and keeps each "TRACKER EVENT PARAMS" that a tracker sends. */
public final class AnalyticsBackend {
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public static void log(String tracker, String eventName, Object params) {
        System.out.println("analytics: " + tracker + " " + eventName + " " + params);
        received.add(tracker + " " + eventName + " " + params);
    }
}

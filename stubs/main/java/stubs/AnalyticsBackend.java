package stubs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the analytics backends: prints and keeps what the trackers send. */
public final class AnalyticsBackend {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    public static void log(String tracker, String eventName, Object params) {
        System.out.println("analytics: " + tracker + " " + eventName + " " + params);
        received.add(tracker + " " + eventName + " " + params);
    }
}

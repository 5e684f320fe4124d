/*
 * Holds the application context as a lazily built singleton and keeps each receiver with its
 * filter in a concurrent map. sendBroadcast posts one task to the main looper that walks every
 * registered receiver and calls onReceive on those whose filter lists the intent's action.
 */
package broadcast;

import android.content.*;
import android.os.*;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An in-process broadcast bus, delivering on the main thread. */
public class LocalBroadcaster {
    /**
     * Null until the first getInstance call.
     */
    private static LocalBroadcaster instance = null;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The concurrent map lets receivers register or unregister from other threads while the main
     * thread iterates.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new ConcurrentHashMap<>();

    private LocalBroadcaster(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls build one instance; the context of later calls
     * is ignored.
     */
    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so that no Activity is kept alive by the
            // singleton.
            instance = new LocalBroadcaster(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registering the same receiver again replaces its filter, because the receiver is the map
        // key.
        receivers.put(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public void sendBroadcast(Intent intent) {
        // Receivers are matched when the posted task runs, not when sendBroadcast is called, so a
        // receiver removed in between gets nothing.
        handler.post(() -> receivers.forEach((receiver, filter) -> {
            // Only the action is compared; categories and data in the filter are not checked.
            if (filter.hasAction(intent.getAction())) {
                receiver.onReceive(context, intent);
            }
        }));
    }
}

/*
 * Reacts to a fired alarm in one of two ways: if the app is in front, the alarm's tag is sent to
 * the Cocos side as an event; otherwise the notification packed into the intent is posted.
 */
package xsg.cocos.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import platform.Foreground;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    final public void onReceive(Context context, Intent intent) {
        // Foreground must be set up before any alarm fires, or the broadcast fails here.
        final Foreground inst = Foreground.instance;
        if (inst == null) {
            throw new IllegalStateException("Foreground is not initialised - invoke at least once with parameterised init/get");
        }
        if (inst.inForeground) {
            // In front without a TAG extra, the alarm is dropped, with no event and no
            // notification.
            if (intent.getStringExtra("TAG") == null) {
                return;
            }
            final String tag = intent.getStringExtra("TAG");
            final JSONObject data = new JSONObject();
            try {
                // For TAG "daily" this sends {"Key":"AlarmNotify","Tag":"daily"}.
                data.put("Key", "AlarmNotify");
                data.put("Tag", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ClientFacade.dispatchEvent("AlarmCallback", data.toString());
        } else {
            final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                // GROUP_ID defaults to 0, and posting with an id that is already shown replaces
                // that notification.
                mNotificationManager.notify(intent.getIntExtra("GROUP_ID", 0), intent.getParcelableExtra("NOTI"));
            }
        }
    }
}

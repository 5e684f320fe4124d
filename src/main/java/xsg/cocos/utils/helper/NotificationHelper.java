/*
 * Schedules a one-shot alarm that broadcasts to AlarmReceiver after "delay" seconds. The broadcast
 * carries the request's tag and groupId and a notification already built from its title and text.
 * The notification is only built here, never posted; what happens to it is up to the receiver.
 */
package xsg.cocos.utils.helper;

import android.app.*;
import android.content.*;

import org.json.*;

import xsg.cocos.utils.AlarmReceiver;

public class NotificationHelper extends Helper {
    public static NotificationHelper instance = null;

    public NotificationHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        JSONObject request = new JSONObject(json);
        // groupId is both the PendingIntent request code and an extra. A later request with the
        // same groupId therefore updates the existing alarm's extras and replaces its time rather
        // than adding a second alarm. A missing groupId gives 0.
        int groupId = request.optInt("groupId");
        // Creating a channel whose id already exists does not add a second one, so this is
        // repeated on every call. From API 26 a notification needs its channel to exist.
        activity.getSystemService(NotificationManager.class)
                .createNotificationChannel(new NotificationChannel("alarms", "Alarms", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(activity, "alarms")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(request.optString("title"))
                .setContentText(request.optString("text"))
                .build();
        Intent intent = new Intent(activity, AlarmReceiver.class)
                .putExtra("TAG", request.optString("tag"))
                .putExtra("GROUP_ID", groupId)
                .putExtra("NOTI", notification);
        PendingIntent operation = PendingIntent.getBroadcast(activity, groupId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        activity.getSystemService(AlarmManager.class)
                .set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + request.optLong("delay") * 1000, operation);
        return "true";
    }
}

/*
 * A helper that opens the system's insert-event screen, prefilled from the request, and returns
 * "true" once the activity is started.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import org.json.*;

public class CalendarHelper extends Helper {
    public static CalendarHelper instance = null;

    public CalendarHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        JSONObject request = new JSONObject(json);
        // Missing fields fall back to an empty title and to 0 for the begin and end times, which
        // are read as epoch milliseconds.
        activity.startActivity(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, request.optString("title"))
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, request.optLong("begin"))
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, request.optLong("end")));
        return "true";
    }
}

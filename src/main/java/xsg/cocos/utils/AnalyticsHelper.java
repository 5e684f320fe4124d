/*
 * Turns JSON event data into Android Bundles and maps, and fans analytics events out to a fixed
 * set of trackers. startTracking fills the shared static tracker list once and starts each tracker
 * with the activity. trackEvent then sends every event to each listed tracker in that same order,
 * so events sent before startTracking reach no tracker.
 */
package xsg.cocos.utils;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsTracker;
import analytics.PrimaryAnalyticsTracker;
import analytics.SecondaryAnalyticsTracker;
import analytics.TertiaryAnalyticsTracker;

public class AnalyticsHelper {
    public static final ArrayList<AnalyticsTracker> trackers;
    /**
     * Set once startTracking has run, so later calls do not add the trackers a second time.
     */
    public static boolean started;

    static {
        trackers = new ArrayList<>();
        started = false;
    }

    /**
     * Copies only top-level values that are Double, Boolean, Integer, Long or String into the
     * bundle. Nested objects, arrays and JSON nulls are skipped, and a key already in the bundle
     * is overwritten.
     */
    public static void fillBundle(Bundle b, JSONObject jsonObject) throws JSONException {

        Iterator<String> i = jsonObject.keys();

        while (i.hasNext()) {
            String key = i.next();
            if (jsonObject.get(key) instanceof Double) {
                double temp = jsonObject.getDouble(key);
                b.putDouble(key, temp);
            }
            if (jsonObject.get(key) instanceof Boolean) {
                boolean temp = jsonObject.getBoolean(key);
                b.putBoolean(key, temp);
            }
            // Integers are widened, so 5 is stored as the long 5 and must be read back with
            // getLong.
            if (jsonObject.get(key) instanceof Long || jsonObject.get(key) instanceof Integer) {
                long temp = jsonObject.getLong(key);
                b.putLong(key, temp);
            }
            if (jsonObject.get(key) instanceof String) {
                String temp = jsonObject.getString(key);
                b.putString(key, temp);
            }
        }
    }

    /**
     * Expects every value other than "eventName" to be a JSON object and merges their fields into
     * one flat bundle, so {"eventName":"spin","p":{"bet":5}} gives bet=5L. If a value is not an
     * object, the JSONException is caught and the fields copied so far are returned.
     */
    public static Bundle jsonStringToBundle(JSONObject objectDetail) {
        Bundle b = new Bundle();
        try {
            Iterator<String> i = objectDetail.keys();

            String key = "";
            while (i.hasNext()) {
                key = i.next();
                if (!key.equals("eventName")) {
                    JSONObject jsonObject = objectDetail.getJSONObject(key);
                    fillBundle(b, jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Malformed JSON yields an empty map rather than an exception.
     */
    public static HashMap<String, Object> jsonToMap(String str) {
        try {
            JSONObject json = new JSONObject(str);
            return jsonToMap(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    public static HashMap<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> retMap = new HashMap<>();

        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // Values keep their org.json types, so nested objects stay JSONObject and JSON null
            // stays JSONObject.NULL.
            Object value = json.opt(key);
            retMap.put(key, value);
        }
        return retMap;
    }

    public static Bundle mapToBundle(HashMap<String, Object> map) {
        Bundle b = new Bundle();
        Set<String> keySet = map.keySet();
        Iterator<String> i = keySet.iterator();

        String key = "";
        while (i.hasNext()) {
            key = i.next();
            Object tmp = map.get(key);
            // Null values, and any type other than the five below, are left out of the bundle.
            if (tmp != null) {
                if (tmp instanceof Double) {
                    b.putDouble(key, (Double) tmp);
                }
                if (tmp instanceof Boolean) {
                    b.putBoolean(key, (Boolean) tmp);
                }
                if (tmp instanceof Long) {
                    b.putLong(key, (Long) tmp);
                }
                if (tmp instanceof Integer) {
                    b.putLong(key, (Integer) tmp);
                }
                if (tmp instanceof String) {
                    b.putString(key, (String) tmp);
                }
            }
        }
        return b;
    }

    public static void startTracking(final Activity activity) {

        if (!started) {
            trackers.add(PrimaryAnalyticsTracker.getInstance());
            trackers.add(SecondaryAnalyticsTracker.getInstance());
            trackers.add(TertiaryAnalyticsTracker.getInstance());

            for (AnalyticsTracker tracker : trackers) {
                tracker.start(activity);
            }

            started = true;
        }
    }

    public static void trackEvent(final String eventName, final String dataJson) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.trackEvent(eventName, dataJson);

        }
    }
}

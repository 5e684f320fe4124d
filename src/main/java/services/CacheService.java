/*
 * Drains a shared static map: each query returns its contents as a JSON object and then empties
 * it.
 */
package services;

import java.util.HashMap;

import org.json.JSONObject;

public class CacheService implements ClientService {
    public static final HashMap<String, String> cache = new HashMap<>();

    @Override
    public String query(String json) {
        String held = new JSONObject(cache).toString();
        cache.clear();
        return held;
    }
}

/*
 * Sends {"text": ...} as a UTF-8 JSON body to the request's "url" and answers the HTTP status code
 * as a string, such as "204". Any IOException answers "". A missing "url" still throws
 * JSONException, which the catch does not cover.
 */
package xsg.cocos.utils.helper;

import android.app.Activity;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;

import org.json.*;

public class SlackLobbyHelper extends Helper {
    public static SlackLobbyHelper instance = null;

    public SlackLobbyHelper(Activity activity) {
        super(activity);
        instance = this;
    }

    @Override
    public String query(String json) throws JSONException {
        JSONObject request = new JSONObject(json);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getString("url")).openConnection();
            connection.setRequestProperty("Content-Type", "application/json");
            // With doOutput set, HttpURLConnection sends a POST once the body stream is used.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject().put("text", request.optString("text")).toString().getBytes(StandardCharsets.UTF_8));
            }
            // The output stream is closed above before getResponseCode completes the exchange, so
            // the whole body has been written.
            return String.valueOf(connection.getResponseCode());
        } catch (IOException e) {
            return "";
        }
    }
}

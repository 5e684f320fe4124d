/*
 * Answers "true" or "false" for whether the request's "email" field matches Android's email
 * address pattern; optString supplies an empty value when the field is missing.
 */
package services;

import android.util.Patterns;

import org.json.*;

public class EmailVerifyService implements ClientService {
    @Override
    public String query(String json) throws JSONException {
        return String.valueOf(Patterns.EMAIL_ADDRESS.matcher(new JSONObject(json).optString("email")).matches());
    }
}

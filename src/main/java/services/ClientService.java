/*
 * Common contract for services: take a JSON request string and return a string result.
 */
package services;

import org.json.JSONException;

public interface ClientService {
    String query(String json) throws JSONException;
}

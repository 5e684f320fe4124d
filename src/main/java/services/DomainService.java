/*
 * Resolves the request's "domain" field to all of its addresses and returns them as a JSON array
 * of address strings, or an empty string when the name cannot be resolved.
 */
package services;

import java.net.*;

import org.json.*;

public class DomainService implements ClientService {
    @Override
    public String query(String json) throws JSONException {
        try {
            JSONArray addresses = new JSONArray();
            // A missing "domain" key throws a JSONException to the caller.
            for (InetAddress address : InetAddress.getAllByName(new JSONObject(json).getString("domain"))) {
                addresses.put(address.getHostAddress());
            }
            return addresses.toString();
        } catch (UnknownHostException e) {
            return "";
        }
    }
}

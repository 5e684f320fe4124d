package services;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainService implements ClientService {
    @Override
    public String query(String json) throws JSONException {
        try {
            JSONArray addresses = new JSONArray();
            for (InetAddress address : InetAddress.getAllByName(new JSONObject(json).getString("domain"))) {
                addresses.put(address.getHostAddress());
            }
            return addresses.toString();
        } catch (UnknownHostException e) {
            return "";
        }
    }
}

/*
 * Bridges JSON commands to CWithClassHelper and relays the helper's update callbacks back to the
 * client as "SubModule" events. A command's "action" picks the helper method, and its other fields
 * become the arguments; later progress and results arrive through the listener methods, each of
 * which sends one event naming the callback and its value.
 */
package services;

import com.garlalin.BravoCasino.CWithClassHelper;

import org.json.*;

import xsg.cocos.utils.ClientFacade;

public class SubModuleService implements ClientService, CWithClassHelper.UpdateListener {
    /**
     * The helper is built with this object as its listener, so its callbacks return here.
     */
    private final CWithClassHelper helper = new CWithClassHelper(this);

    @Override
    public String query(String json) throws JSONException {
        JSONObject request = new JSONObject(json);
        // A missing "action" throws a JSONException, and an unknown action returns "false"; a
        // known action returns "true" once the helper call returns.
        switch (request.getString("action")) {
            // optString turns missing fields into empty strings rather than failing.
            case "checkManifest" -> helper.doCheckManifest(request.optString("localRoot"), request.optString("relativePath"), request.optString("remoteRoot"));
            case "checkUpdate" -> helper.doCheckUpdate(request.optString("manifestUrl"), request.optString("storagePath"));
            case "update" -> helper.doUpdateHelper(request.optString("manifestUrl"), request.optString("storagePath"));
            case "cdnList" -> {
                // Copies the JSON array into a String array in order; for example, ["a","b"]
                // becomes {"a","b"}. A missing "cdnList" throws.
                JSONArray list = request.getJSONArray("cdnList");
                String[] cdnList = new String[list.length()];
                for (int i = 0; i < cdnList.length; i++) {
                    cdnList[i] = list.getString(i);
                }
                helper.doSetCdnList(cdnList);
            }
            // A missing "quality" throws a JSONException.
            case "networkQuality" -> helper.doSetNetworkQualityExcepted(request.getInt("quality"));
            default -> {
                return "false";
            }
        }
        return "true";
    }

    /**
     * Sends {"callback":name,"value":v}; a null value makes JSONObject.put drop the key, so those
     * events carry only "callback".
     */
    private static void send(String callback, Object value) {
        try {
            ClientFacade.dispatchEvent("SubModule", new JSONObject().put("callback", callback).put("value", value).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewVersionFound() {
        send("onNewVersionFound", null);
    }

    @Override
    public void onError(String message) {
        send("onError", message);
    }

    @Override
    public void onVersionUpToDate() {
        send("onVersionUpToDate", null);
    }

    @Override
    public void onProgress(double totalPercentage) {
        // Progress goes out as a JSON number.
        send("onProgress", totalPercentage);
    }

    @Override
    public void onUpdateFailed(int code) {
        send("onUpdateFailed", code);
    }

    @Override
    public void onUpdateFinished() {
        send("onUpdateFinished", null);
    }
}

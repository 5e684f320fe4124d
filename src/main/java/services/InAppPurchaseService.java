/*
 * Handles one billing command per request: consume a token, acknowledge a token, or start a
 * purchase query for a SKU. Consume and acknowledge record the token as pending on BillingManager
 * and start the async call through its BillingHolder, returning "true".
 */
package services;

import org.json.*;

import app.billing.BillingManager;

public class InAppPurchaseService implements ClientService {
    public static InAppPurchaseService instance = null;

    @Override
    public String query(String json) throws JSONException {
        JSONObject request = new JSONObject(json);
        BillingManager manager = BillingManager.getInstance();
        // Consume is checked first, so a request that carries both keys only consumes.
        if (request.has("consume")) {
            manager.setPendingToken(request.getString("consume"));
            manager.getBillingHolder().consumeAsync(request.getString("consume"));
            return "true";
        }
        if (request.has("acknowledge")) {
            manager.setPendingToken(request.getString("acknowledge"));
            manager.getBillingHolder().acknowledgeAsync(request.getString("acknowledge"));
            return "true";
        }
        // A missing "sku" passes null, and the boolean from startPurchaseQuery is returned as
        // "true" or "false".
        return String.valueOf(manager.startPurchaseQuery(request.optString("sku", null), request.optBoolean("isSubscription")));
    }
}

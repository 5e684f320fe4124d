/*
 * Singleton service that asks BillingManager for purchases of the requested type. It returns
 * "true" at once, and the results arrive later as an "IapQuery" event.
 */
package services;

import com.android.billingclient.api.Purchase;

import org.json.*;

import app.billing.BillingManager;

import xsg.cocos.utils.ClientFacade;

public class IapQueryService implements ClientService {
    private static final IapQueryService instance = new IapQueryService();

    public static IapQueryService getInstance() {
        return instance;
    }

    @Override
    public String query(String json) throws JSONException {
        // isSubscription defaults to false when it is absent, so the query then covers in-app
        // products.
        BillingManager.getInstance().queryPurchases(new JSONObject(json).optBoolean("isSubscription"), purchases -> {
            JSONArray list = new JSONArray();
            for (Purchase purchase : purchases) {
                // Each entry is the purchase's original JSON text, so the event holds a JSON array
                // of strings, not of objects.
                list.put(purchase.getOriginalJson());
            }
            ClientFacade.dispatchEvent("IapQuery", list.toString());
        });
        return "true";
    }
}

/*
 * A BillingManager listener that turns each billing event into a ClientFacade event named after
 * the callback, with a JSON object of its arguments. The constructor stores the activity in
 * BillingManager.currentActivity and registers this object as a listener.
 */
package xsg.cocos.utils;

import com.garlalin.BravoCasino.AppActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.*;

import app.billing.BillingManager;

public class IabObject implements BillingManager.BillingEventListener {
    public IabObject(AppActivity activity) {
        BillingManager.currentActivity = new WeakReference<>(activity);
        BillingManager.getInstance().addListener(this);
    }

    /**
     * Arguments alternate between name and value; for example, ("onError","code",3,"message","x")
     * sends {"code":3,"message":"x"}. An even count is expected, and a null value drops its key.
     */
    private static void dispatch(String callbackName, Object... namesAndValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
            ClientFacade.dispatchEvent(callbackName, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBuyFlowFinished(String sku) {
        dispatch("onBuyFlowFinished", "sku", sku);
    }

    @Override
    public void onConnected() {
        // With no pairs, the payload is "{}".
        dispatch("onConnected");
    }

    @Override
    public void onDisconnected() {
        dispatch("onDisconnected");
    }

    @Override
    public void onError(int code, String message) {
        dispatch("onError", "code", code, "message", message);
    }

    @Override
    public void onPurchaseCompleted(String sku, String originalJson, String signature) {
        dispatch("onPurchaseCompleted", "sku", sku, "originalJson", originalJson, "signature", signature);
    }

    @Override
    public void onPurchaseFound(String sku, String originalJson) {
        dispatch("onPurchaseFound", "sku", sku, "originalJson", originalJson);
    }

    @Override
    public void onPurchasePending(String sku, String originalJson) {
        dispatch("onPurchasePending", "sku", sku, "originalJson", originalJson);
    }

    @Override
    public void onSkuDetailsLoaded(ArrayList<?> details) {
        // The list's toString form is sent as a string, not a JSON array; for example, two items
        // give "[a, b]".
        dispatch("onSkuDetailsLoaded", "details", details.toString());
    }
}

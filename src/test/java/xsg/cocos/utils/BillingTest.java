/*
 * Tests of the billing bridge built on Host. Each test first initializes ClientFacade and the IAP
 * object, then drives BillingManager directly or through engine queries and checks the calls
 * collected in Engine.calls. They check that the IAP object is built once and is the only
 * listener, and that store operations still answer "true" while disconnected but report errors to
 * the engine. They also check how updated purchases and mismatched products are reported.
 */
package xsg.cocos.utils;

import static org.junit.Assert.*;

import com.android.billingclient.api.*;
import com.garlalin.BravoCasino.AppActivity;

import engine.Engine;

import java.lang.reflect.Constructor;
import java.util.*;

import org.junit.*;

import app.billing.*;

import start.Host;

public class BillingTest extends Host {
    /**
     * Response code 0 is BillingClient.BillingResponseCode.OK, so OK marks a store answer as
     * successful.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();
    private BillingManager manager;

    @Before
    public void createIabObject() {
        ClientFacade.initialize();
        CocosHelper.createIabObject();
        manager = BillingManager.getInstance();
    }

    private void update(String productId, int state) throws Exception {
        // Builds a purchase from minimal JSON with "s" as its signature. The third test expects
        // state 0 to complete or be found and state 4 to be reported pending.
        manager.onPurchasesUpdated(OK, List.of(new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":" + state + "}", "s")));
    }

    @Test
    public void iabObjectIsBuiltOnceWithTheAppsContextAndToldNothingWhileDisconnected() throws Exception {
        // Calling createIabObject a second time returns the object made in setup rather than a new
        // one.
        assertSame(AppActivity.iabObject, CocosHelper.createIabObject());
        assertEquals(List.of(AppActivity.iabObject), manager.getListeners());
        assertSame(app.get().getApplicationContext(), BillingHolder.contextRef.get());
        // With the empty name nothing can match, so this only runs the main looper for about 100
        // ms, giving queued work time to reach the engine.
        Engine.await("", 100);
        assertEquals("[]", Engine.calls.toString());
        BillingManager.currentActivity.clear();
        manager.setConnected(true);
        manager.addListener(AppActivity.iabObject);
    }

    @Test
    public void purchaseConsumeAndAcknowledgeReportTheStoresAnswer() throws Exception {
        // The four queries all answer "true" at once, and their failures show up only as engine
        // calls. Code -1 is BillingResponseCode.SERVICE_DISCONNECTED, and consume and acknowledge
        // echo their token as the message.
        assertEquals("true;true;true;true", query("InAppPurchase {\"sku\":\"gold_100\",\"isSubscription\":false}",
                "InAppPurchase {\"consume\":\"t1\"}", "InAppPurchase {\"acknowledge\":\"t2\"}", "IapQuery {\"isSubscription\":false}"));
        // A successful consume result reports onBuyFlowFinished with the last token set, t2 from
        // the acknowledge. The next line checks that the pending sku and token are both cleared
        // afterwards.
        manager.handleConsumeResult(OK);
        assertEquals("[onError {\"code\":-1}, onError {\"code\":-1,\"message\":\"t1\"}, onError {\"code\":-1,\"message\":\"t2\"}, "
                + "IapQuery [], onBuyFlowFinished {\"sku\":\"t2\"}]", Engine.calls.toString());
        assertTrue(manager.getPendingSku() == null && manager.getPendingToken() == null);
    }

    @Test
    public void updatedPurchasesCompletePendOrAreFound() throws Exception {
        manager.setPendingSku("gold_100");
        // The first purchased update for the pending sku completes. The same purchase arriving
        // again is only reported as found. State 4 with the sku pending again is reported as
        // pending.
        update("gold_100", 0);
        update("gold_100", 0);
        manager.setPendingSku("gold_100");
        update("gold_100", 4);
        assertTrue(Engine.calls.toString().matches("\\[onPurchaseCompleted \\{\"sku\":\"gold_100\".*"
                + "onPurchaseFound \\{\"sku\":\"gold_100\".*onPurchasePending \\{\"sku\":\"gold_100\".*"));
    }

    @Test
    public void productsThatDoNotMatchThePendingSkuReportOneError() throws Exception {
        // The constructor is opened with setAccessible so the test can build product details
        // straight from JSON.
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        manager.setPendingSku("gold_100");
        manager.launchPurchaseFlow(OK, new ArrayList<>(List.of(details.newInstance("{\"productId\":\"silver\",\"type\":\"inapp\"}"),
                details.newInstance("{\"productId\":\"bronze\",\"type\":\"inapp\"}"))));
        // Two products that don't match the pending sku give a single onError with code -999, not
        // one per product.
        assertEquals("[onError {\"code\":-999}]", Engine.calls.toString());
    }
}

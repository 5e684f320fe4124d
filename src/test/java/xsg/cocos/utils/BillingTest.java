package xsg.cocos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import engine.Engine;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import app.billing.BillingHolder;
import app.billing.BillingManager;

public class BillingTest extends AppTestBase {
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();
    private IabObject iab;
    private BillingManager manager;

    @Before
    public void createIabObject() {
        ClientFacade.initialize();
        iab = CocosHelper.createIabObject();
        manager = BillingManager.getInstance();
    }

    private void update(String productId, int state) throws Exception {
        manager.onPurchasesUpdated(OK, List.of(new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":" + state + "}", "s")));
    }

    @Test
    public void iabObjectIsBuiltOnceAndRegisteredWithTheAppsContext() throws Exception {
        assertSame(iab, CocosHelper.createIabObject());
        assertTrue(manager.getListeners().contains(iab));
        assertSame(app.get().getApplicationContext(), BillingHolder.contextRef.get());
        // No store: not connected, so the new listener is not told it is
        assertNull(Engine.await("onConnected", 200));
    }

    @Test
    public void purchaseQueryReportsTheStoresAnswer() throws Exception {
        assertEquals("true", query("InAppPurchase", "{\"sku\":\"gold_100\",\"isSubscription\":false}"));
        assertEquals("{\"code\":-1}", await("onError"));
        assertNull(manager.getPendingSku());
    }

    @Test
    public void consumeAndAcknowledgeReportWithTheirToken() throws Exception {
        query("InAppPurchase", "{\"consume\":\"t1\"}");
        assertEquals("{\"code\":-1,\"message\":\"t1\"}", await("onError"));
        query("InAppPurchase", "{\"acknowledge\":\"t2\"}");
        assertEquals("{\"code\":-1,\"message\":\"t2\"}", await("onError"));
        manager.handleConsumeResult(OK);
        assertEquals("{\"sku\":\"t2\"}", await("onBuyFlowFinished"));
        assertNull(manager.getPendingToken());
    }

    @Test
    public void iapQuerySendsTheOwnedPurchases() throws Exception {
        assertEquals("true", query("IapQuery", "{\"isSubscription\":false}"));
        assertEquals("[]", await("IapQuery"));
    }

    @Test
    public void updatedPurchasesCompletePendOrAreFound() throws Exception {
        manager.setPendingSku("gold_100");
        update("gold_100", 0);
        assertTrue(await("onPurchaseCompleted").startsWith("{\"sku\":\"gold_100\""));
        assertNull(manager.getPendingSku());
        manager.setPendingSku("gold_100");
        update("gold_100", 4);
        assertTrue(await("onPurchasePending").startsWith("{\"sku\":\"gold_100\""));
        update("silver", 0);
        assertTrue(await("onPurchaseFound").startsWith("{\"sku\":\"silver\""));
    }

    @Test
    public void productsThatDoNotMatchThePendingSkuReportOneError() throws Exception {
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        ArrayList<ProductDetails> products = new ArrayList<>();
        products.add(details.newInstance("{\"productId\":\"silver\",\"type\":\"inapp\"}"));
        products.add(details.newInstance("{\"productId\":\"bronze\",\"type\":\"inapp\"}"));
        manager.setPendingSku("gold_100");
        manager.launchPurchaseFlow(OK, products);
        assertEquals("{\"code\":-999}", await("onError"));
        assertNull(Engine.await("onError", 200));
        assertNull(manager.getPendingSku());
    }
}

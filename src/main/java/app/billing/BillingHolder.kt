/*
 * Wraps a BillingClient for product-detail queries, purchase queries, consume and acknowledge.
 * Most results flow back through the BillingInteractor, while purchase queries go to a
 * caller-supplied callback. The client must be assigned before any call, and the interactor must
 * be set before the async callbacks fire, because they dereference it with !!.
 */
package app.billing

import android.content.Context

import callbacks.BillingInteractor

import com.android.billingclient.api.*

import java.lang.ref.WeakReference

class BillingHolder {
    var purchasesUpdatedListener: PurchasesUpdatedListener? = null
    var interactor: BillingInteractor? = null
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var client: BillingClient

    /**
     * Maps the flag to SUBS when true and INAPP when false.
     */
    private fun type(isSubscription: Boolean) = if (isSubscription) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP

    fun queryProductDetailsAsync(skus: List<String>, isSubscription: Boolean): Boolean {
        // An empty list returns false without touching the client, so the caller can tell that no
        // query was sent.
        if (skus.isEmpty()) {
            return false
        }
        // Every SKU gets the same product type; for example, ["a","b"] with isSubscription false
        // becomes two INAPP products.
        val products = skus.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type(isSubscription)).build() }
        // The details list is copied into an ArrayList and passed with the result to
        // launchPurchaseFlow; true is returned as soon as the query is issued, not when it
        // completes.
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
            interactor!!.launchPurchaseFlow(result, ArrayList(list))
        }
        return true
    }

    fun queryPurchasesAsync(isSubscription: Boolean, onlyPurchased: Boolean, callback: (List<Purchase>) -> Unit) {
        // When onlyPurchased is false every purchase is kept; when true, only those in the
        // PURCHASED state survive, so pending ones are dropped.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type(isSubscription)).build()) { _, purchases ->
            callback(purchases.filter { !onlyPurchased || it.purchaseState == Purchase.PurchaseState.PURCHASED })
        }
    }

    fun consumeAsync(token: String) {
        // The consume result goes to handleConsumeResult, and the returned token is ignored.
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build()) { result, _ -> interactor!!.handleConsumeResult(result) }
    }

    fun acknowledgeAsync(token: String) {
        // The acknowledge result is routed to handleSetupResult.
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()) { result -> interactor!!.handleSetupResult(result) }
    }

    companion object {
        /**
         * Starts as an empty weak reference and is filled by AppActivity.onCreate; it holds a
         * context without keeping it alive.
         */
        @JvmField
        var contextRef: WeakReference<Context> = WeakReference(null)
    }
}

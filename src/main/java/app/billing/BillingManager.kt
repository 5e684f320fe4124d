/*
 * Wraps the Play Billing client in a lazily created singleton that connects as soon as it is built
 * and passes every outcome to the registered BillingEventListener objects. A purchase starts with
 * startPurchaseQuery, which records pendingSku and asks billingHolder for product details. The
 * details come back through launchPurchaseFlow, which either launches the billing flow for the
 * matching product or, when no SKU is pending, hands the whole list to listeners. The flow's
 * result arrives in onPurchasesUpdated, which matches purchases against pendingSku.
 * BillingHolder.contextRef must hold a Context before the first getInstance, and currentActivity
 * must hold a live Activity before a flow launches.
 */
package app.billing

import android.app.Activity
import android.content.Context

import callbacks.BillingInteractor
import callbacks.ConsumeResultListener
import callbacks.ProductQueryListener
import callbacks.SetupResultListener

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.common.collect.ImmutableList

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID

import kotlin.jvm.internal.ClientUtils

import org.apache.commons.lang3.StringUtils

/**
 * The holder is given this instance as both its purchases listener and its interactor in init, so
 * client and holder callbacks all land in this class.
 */
class BillingManager : PurchasesUpdatedListener, ConsumeResultListener, SetupResultListener, BillingInteractor, ProductQueryListener {
    /**
     * Set only by the client state listener; addListener reads it to decide whether a new listener
     * gets an immediate onConnected.
     */
    var connected = false
    /**
     * Set by startPurchaseQuery and cleared by notifyError, or by onPurchasesUpdated on a PENDING
     * or PURCHASED match; while it is non-empty, launchPurchaseFlow launches a flow instead of
     * reporting the details list.
     */
    var pendingSku: String? = null
    /**
     * Passed to onBuyFlowFinished and used as the notifyError message for setup and consume
     * failures; reset to null after each onBuyFlowFinished broadcast.
     */
    var pendingToken: String? = null
    val listeners: ArrayList<BillingEventListener> = ArrayList()
    val billingHolder = BillingHolder()

    interface PurchasesQueryCallback {
        fun onPurchasesQueried(list: List<Purchase>)
    }

    interface BillingEventListener {
        fun onBuyFlowFinished(sku: String?)
        fun onConnected()
        fun onDisconnected()
        fun onError(code: Int, message: String?)
        fun onPurchaseCompleted(sku: String?, originalJson: String?, signature: String?)
        fun onPurchaseFound(sku: String?, originalJson: String?)
        fun onPurchasePending(sku: String?, originalJson: String?)
        fun onSkuDetailsLoaded(details: ArrayList<*>)
    }

    init {
        // Both must be set before the client is built, because the check below reads
        // purchasesUpdatedListener back from the holder.
        billingHolder.purchasesUpdatedListener = this
        billingHolder.interactor = this

        val stateListener = object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                this@BillingManager.connected = false
                notifyConnectionChanged(this@BillingManager, false)
            }

            // A setup result other than OK is handled exactly like a disconnect.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    this@BillingManager.connected = true
                    notifyConnectionChanged(this@BillingManager, true)
                } else {
                    this@BillingManager.connected = false
                    notifyConnectionChanged(this@BillingManager, false)
                }
            }
        }

        // The context comes from a weak reference, so it must be set and still reachable here;
        // otherwise construction throws and getInstance stores no instance.
        val context: Context? = BillingHolder.contextRef.get()
        val listener = billingHolder.purchasesUpdatedListener
        if (context == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        } else if (listener == null) {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        } else {
            // enablePendingPurchases lets purchases in the PENDING state reach onPurchasesUpdated,
            // where they get their own callback.
            billingHolder.client = BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build()
            billingHolder.client.startConnection(stateListener)
        }
    }

    /**
     * When a live activity is registered and the manager is connected, a newly added listener gets
     * onConnected on the UI thread at once.
     */
    fun addListener(listener: BillingEventListener) {
        this.listeners.add(listener)
        val activityRef = currentActivity
        if (activityRef != null && this.connected) {
            activityRef.get()?.runOnUiThread { listener.onConnected() }
        }
    }

    /**
     * A null sku gives an empty query list and also sets pendingSku to null, so the returned
     * details go to onSkuDetailsLoaded rather than starting a flow.
     */
    fun startPurchaseQuery(sku: String?, isSubscription: Boolean): Boolean {
        this.pendingSku = sku
        val skuList = ArrayList<String>()
        if (sku != null) {
            skuList.add(sku)
        }
        return this.billingHolder.queryProductDetailsAsync(skuList, isSubscription)
    }

    /**
     * An OK result is reported as a finished buy flow; any other code goes to notifyError with
     * pendingToken as the message.
     */
    override fun handleSetupResult(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            notifyBuyFlowFinished()
        } else {
            notifyError(billingResult.responseCode, this.pendingToken)
        }
    }

    override fun notifyBuyFlowFinished() {
        for (listener in this.listeners) {
            listener.onBuyFlowFinished(this.pendingToken)
        }
        this.pendingToken = null
    }

    /**
     * Routes results the same way as handleSetupResult.
     */
    override fun handleConsumeResult(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            notifyBuyFlowFinished()
        } else {
            notifyError(billingResult.responseCode, this.pendingToken)
        }
    }

    override fun notifyError(code: Int, message: String?) {
        // Clearing pendingSku first means a later onPurchasesUpdated no longer matches the failed
        // SKU and reports its purchases as found ones instead.
        this.pendingSku = null
        for (listener in this.listeners) {
            listener.onError(code, message)
        }
    }

    override fun launchPurchaseFlow(result: BillingResult, products: ArrayList<*>?) {
        val responseCode = result.responseCode
        // An OK result with an empty product list goes to the else branch and is reported through
        // notifyError with code 0.
        if (responseCode == BillingClient.BillingResponseCode.OK && products!!.size > 0) {
            if (StringUtils.isNotEmpty(this.pendingSku)) {
                var matched = false

                // Every product whose id equals pendingSku launches a flow, so duplicate ids in
                // the list would launch more than once.
                for (item in products) {
                    val productDetails = item as ProductDetails

                    if (productDetails.productId == this.pendingSku) {
                        var profileId = UUID.randomUUID().toString()

                        if (StringUtils.isEmpty(profileId)) {
                            profileId = ""
                        }

                        // Subscriptions use the token of their first offer
                        var selectedOfferToken = ""
                        val subscriptionOfferDetails = productDetails.subscriptionOfferDetails
                        // One-time products have no subscription offer details, so the offer token
                        // stays empty and is not set on the builder.
                        if (subscriptionOfferDetails != null && subscriptionOfferDetails.size > 0) {
                            selectedOfferToken = subscriptionOfferDetails[0].offerToken
                        }

                        val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                        productDetailsParamsBuilder.setProductDetails(productDetails)
                        if (StringUtils.isNotEmpty(selectedOfferToken)) {
                            productDetailsParamsBuilder.setOfferToken(selectedOfferToken)
                        }

                        val paramsList = ImmutableList.of(productDetailsParamsBuilder.build())
                        val flowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(paramsList)
                            .setObfuscatedAccountId("v1," + ClientUtils.clientId())
                            .setObfuscatedProfileId(profileId)
                            .build()

                        // Both the reference and the activity are force-unwrapped, so a null
                        // currentActivity or a collected Activity throws NullPointerException
                        // here.
                        val launchResult = billingHolder.client.launchBillingFlow(currentActivity!!.get()!!, flowParams)
                        // A failed launch is reported with the product id as the message; matched
                        // is still set, so the -999 error is not sent as well.
                        if (launchResult.responseCode != BillingClient.BillingResponseCode.OK) {
                            this.notifyError(launchResult.responseCode, productDetails.productId)
                        }

                        matched = true
                    }
                }

                // Reached when an OK, non-empty result held no product with the pending SKU;
                // reported with code -999 and no message.
                if (!matched) {
                    notifyError(-999, null)
                }
            } else {
                // With no pending SKU, each listener receives the unchanged product list.
                for (listener in this.listeners) {
                    listener.onSkuDetailsLoaded(products)
                }
            }
        } else {
            this.notifyError(responseCode, null)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        ClientUtils.log(this, "onPurchasesUpdated resultCode ${billingResult.responseCode}\nmBuyItem ${this.pendingSku}")
        // An OK result with a null or empty list falls through to notifyError with code OK, which
        // also clears pendingSku.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            if (purchases.size > 0) {
                for (purchase in purchases) {
                    // After a PENDING or PURCHASED match pendingSku becomes null, so any later
                    // purchases in the same list take the else branch.
                    if (StringUtils.isNotEmpty(this.pendingSku) && purchase.products.contains(this.pendingSku)) {
                        val originalJson = purchase.originalJson
                        // Other states on the pending SKU are ignored and leave pendingSku set.
                        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                            val sku = this.pendingSku
                            for (listener in this.listeners) {
                                listener.onPurchasePending(sku, originalJson)
                            }
                            this.pendingSku = null
                        } else if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            val sku = this.pendingSku
                            for (listener in this.listeners) {
                                listener.onPurchaseCompleted(sku, originalJson, purchase.signature)
                            }
                            this.pendingSku = null
                        }
                    } else if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        // One callback per product per listener: a purchase with 2 products and 3
                        // listeners gives 6 onPurchaseFound calls. Non-matching purchases that are
                        // not PURCHASED get no callback.
                        for (product in purchase.products) {
                            for (listener in this.listeners) {
                                listener.onPurchaseFound(product, purchase.originalJson)
                            }
                        }
                    }
                }
                // Returning here skips the error report for any non-empty OK list, even one in
                // which nothing matched.
                return
            }
        }
        notifyError(billingResult.responseCode, null)
    }

    fun queryPurchases(isSubscription: Boolean, callback: PurchasesQueryCallback) {
        // The list the holder delivers is forwarded to the callback unchanged.
        this.billingHolder.queryPurchasesAsync(isSubscription, true) { purchases -> callback.onPurchasesQueried(purchases) }
    }

    companion object {
        @JvmField
        var currentActivity: WeakReference<Activity>? = null

        @JvmField
        @Volatile
        var instance: BillingManager? = null

        @JvmStatic
        fun getInstance(): BillingManager {
            // Double-checked locking: the volatile field makes the assignment visible to other
            // threads, and the second check inside the lock stops two threads that both saw null
            // from building two clients.
            if (instance == null) {
                synchronized(BillingManager::class.java) {
                    if (instance == null) {
                        instance = BillingManager()
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun notifyConnectionChanged(manager: BillingManager, connected: Boolean) {
            // Unlike addListener, this calls listeners directly on the calling thread, in
            // registration order.
            for (listener in manager.listeners) {
                if (connected) {
                    listener.onConnected()
                } else {
                    listener.onDisconnected()
                }
            }
        }
    }
}

/*
 * Callbacks through which billing code reports product-query, setup and consume results, joined in
 * BillingInteractor, which also receives buy-flow completion and error notices.
 */
package callbacks

import com.android.billingclient.api.BillingResult

interface ProductQueryListener {
    fun launchPurchaseFlow(result: BillingResult, products: ArrayList<*>?)
}

interface SetupResultListener {
    fun handleSetupResult(billingResult: BillingResult)
}

interface ConsumeResultListener {
    fun handleConsumeResult(billingResult: BillingResult)
}

interface BillingInteractor : ProductQueryListener, SetupResultListener, ConsumeResultListener {
    fun notifyBuyFlowFinished()
    fun notifyError(code: Int, message: String?)
}

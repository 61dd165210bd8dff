package billing

import android.app.Activity
import app.callbacks.MultiCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.lin.baselib.bean.user.WalletInfo
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.util.UserInfoManager
import com.lin.modulepay.vm.GooglePayViewModel
import com.lin.modulepay.vm.ProductDetailsListener
import com.lin.modulepay.vm.PurchaseWorkBlock
import com.lin.modulepay.vm.showBillingErrorCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A pay screen's connection to Google Play Billing: Play's details of the products, the purchase of
 * an order's product, and the purchases that Play reports, whose receipts are bound to their orders.
 */
class BillingManager(private val activity: Activity, private val viewModel: GooglePayViewModel) {
    private val client = BillingClient.newBuilder(activity)
        .setListener(MultiCallback(this, 0))
        .enablePendingPurchases().build()
    private val waiting = ArrayList<() -> Unit>()
    private var ready = false

    init {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingResponseCode.OK) return showError(billingResult)
                ready = true
                waiting.forEach { it() }
                waiting.clear()
            }

            override fun onBillingServiceDisconnected() {
                ready = false
            }
        })
    }

    private fun whenReady(action: () -> Unit) {
        if (ready) action() else waiting.add(action)
    }

    private fun params(productIds: List<String>) = QueryProductDetailsParams.newBuilder().setProductList(productIds.map {
        QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.INAPP).build()
    }).build()

    private fun showError(billingResult: BillingResult) {
        CoroutineScope(Dispatchers.Main).launch { viewModel.showBillingErrorCoroutine(billingResult) }
    }

    /** Play's prices of the products, into the products. */
    fun queryProducts(products: MutableList<WalletInfo.ProductsBean>) = whenReady {
        client.queryProductDetailsAsync(params(products.map { it.outProductId }), ProductDetailsListener(products, viewModel))
    }

    /** Play's purchase of the product: its outcome comes to handlePurchasesUpdated. */
    fun launchPurchase(outProductId: String) = whenReady {
        client.queryProductDetailsAsync(params(listOf(outProductId))) { billingResult, details ->
            if (billingResult.responseCode != BillingResponseCode.OK || details.isEmpty()) return@queryProductDetailsAsync showError(billingResult)
            val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details[0]).build()
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product)).build())
        }
    }

    fun close() {
        client.endConnection()
    }

    companion object {
        /**
         * A paid purchase: its receipt (with the order's trade number) is kept in "orderConfig" under
         * the user until the server has bound it, then bound. A cancelled one changes nothing.
         */
        @JvmStatic
        fun handlePurchasesUpdated(manager: BillingManager, billingResult: BillingResult, purchases: List<Purchase?>?) {
            val viewModel = manager.viewModel
            when (billingResult.responseCode) {
                BillingResponseCode.OK -> {
                    val userInfo = UserInfoManager.getUserInfo() ?: return
                    purchases?.filterNotNull()?.forEach {
                        val receipt = viewModel.gson.toJson(GooglePayReceipt(it.orderId, it.originalJson, it.signature, viewModel.orderModel()?.tradeNo))
                        MMKVUtils.get("orderConfig").saveData(userInfo.userId, receipt)
                        viewModel.bg(PurchaseWorkBlock(viewModel, receipt, userInfo))
                    }
                }
                BillingResponseCode.USER_CANCELED -> Unit
                else -> manager.showError(billingResult)
            }
        }
    }
}

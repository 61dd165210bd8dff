/*
 * Receives Play Billing product details and copies each product's formatted one-time price onto
 * the wallet product with the same outProductId, then publishes the whole list through
 * productsLiveData. A non-OK response code shows the billing error on the main thread instead.
 */
package com.lin.modulepay.vm

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.lin.baselib.bean.user.WalletInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException

class ProductDetailsListener(
    private val productList: MutableList<WalletInfo.ProductsBean>,
    private val viewModel: GooglePayViewModel
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // Compares every returned detail with every wallet product; products with no matching
            // detail keep their old price.
            productDetailsList.indices.forEach { detailsIndex ->
                productList.indices.forEach { productIndex ->
                    try {
                        val productDetails = productDetailsList[detailsIndex]
                        if (productDetails.productId == productList[productIndex].outProductId) {
                            productList[productIndex].price = productDetails.oneTimePurchaseOfferDetails!!.formattedPrice
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            viewModel.productsLiveData.postValue(productList)
        } else {
            // postValue is thread-agnostic, but the error path needs a Main coroutine because
            // showBillingErrorCoroutine suspends.
            CoroutineScope(Dispatchers.Main).launch {
                viewModel.showBillingErrorCoroutine(billingResult)
            }
        }
    }
}

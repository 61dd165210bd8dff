package com.lin.modulepay.vm

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import billing.BillingManager
import com.lin.baselib.bean.FirstTopUpModel
import com.lin.baselib.bean.discountBag.DiscountBagInfoModel
import com.lin.baselib.bean.live.BeansModel
import com.lin.baselib.bean.user.GooglePayOrderModel
import com.lin.baselib.bean.user.WalletInfo
import com.lin.baselib.branch.PurchaseReporter
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM

/**
 * A top-up through Google Play: the server's products with Play's prices, the server's order for
 * the chosen one, Play's purchase of it (BillingManager), and the receipt bound to the order.
 */
class GooglePayViewModel(application: Application) : BaseVM(application) {
    /** The products, with Play's prices once their details came. */
    val productsLiveData = MutableLiveData<List<WalletInfo.ProductsBean>>()

    /** True once a purchase is bound to its order (the coins are in); false as a screen attaches. */
    val payResultLiveData = MutableLiveData<Boolean>()

    /** The wallet of the top-up screen; null when it can't be had. */
    val walletLiveData = MutableLiveData<WalletInfo?>()

    /** The coins after a top-up. */
    val beansLiveData = MutableLiveData<BeansModel>()

    /** The first top-up offer. */
    val firstTopUpLiveData = MutableLiveData<FirstTopUpModel?>()

    /** The discount package offered to the user. */
    val discountBagLiveData = MutableLiveData<DiscountBagInfoModel?>()

    val gson get() = gson()

    val reporter: PurchaseReporter? = PurchaseReporter()

    /** Play's billing for the attached screen. */
    var session: BillingManager? = null

    private var products: MutableList<WalletInfo.ProductsBean> = ArrayList()
    private var order: GooglePayOrderModel? = null

    /** A pay screen opens in the activity: billing connects for it. */
    fun attach(activity: Activity) {
        session?.close()
        session = BillingManager(activity, this)
        payResultLiveData.value = false
    }

    /** The server's products: their prices come from Play. */
    fun setProducts(products: MutableList<WalletInfo.ProductsBean>) {
        this.products = products
        session?.queryProducts(products)
    }

    /** The server creates the order for the product at index; then Play's purchase of it. */
    fun payProduct(index: Int) = bg {
        doWork {
            createGooglePayOrderCoroutine(products[index].productId)
            orderModel()?.let { session?.launchPurchase(it.outProductId) }
        }
        catchError(ToastErrorHandler(this@GooglePayViewModel))
    }

    fun saveOrder(orderInfo: GooglePayOrderModel) {
        order = orderInfo
    }

    fun orderModel(): GooglePayOrderModel? = order

    fun loadWallet() = bg {
        doWork { walletLiveData.value = ServiceManager.payService.walletInfo() }
        catchError {
            walletLiveData.value = null
            ToastErrorHandler(this@GooglePayViewModel).invoke(it)
        }
    }

    fun loadBeans() = bg {
        doWork { beansLiveData.value = ServiceManager.payService.beans() }
        catchError(ToastErrorHandler(this@GooglePayViewModel))
    }

    fun loadFirstTopUp() = bg {
        doWork { firstTopUpLiveData.value = ServiceManager.payService.firstTopUp() }
        catchError(ToastErrorHandler(this@GooglePayViewModel))
    }

    fun loadDiscountBag() = bg {
        doWork { discountBagLiveData.value = ServiceManager.payService.discountBag() }
        catchError(ToastErrorHandler(this@GooglePayViewModel))
    }

    override fun onCleared() {
        session?.close()
    }
}

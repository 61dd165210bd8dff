package com.lin.moduleact

import app.callbacks.DataUpdateObserver
import app.callbacks.UiUpdateObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.lin.baselib.activity.BaseVMActivity
import com.lin.baselib.bean.user.WalletInfo
import com.lin.baselib.createVM
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.moduleact.databinding.ActivityTopUpBinding
import com.lin.moduleav.adapter.TopUpProducts
import com.lin.modulepay.vm.GooglePayViewModel

/** The top-up screen: the user's coins, the top-up products with Play's prices, and top-up. */
@Route(path = "/google/topup")
class TopUpActivity : BaseVMActivity(ActivityTopUpBinding::inflate) {

    private val payViewModel by lazy { createVM<GooglePayViewModel>() }

    @Suppress("UNCHECKED_CAST")
    val smartRecyclerView by lazy { (binding as ActivityTopUpBinding).smartRecyclerView as SmartRecyclerView<WalletInfo.ProductsBean> }

    private val products by lazy { TopUpProducts(payViewModel, smartRecyclerView.recyclerView!!, (binding as ActivityTopUpBinding).tvTopUp) }

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.top_up)

    override fun initOtherViewData() {
        payViewModel.attach(this)
        smartRecyclerView.setSmartRefreshUtil(products.adapter, 0, false, true) { payViewModel.loadWallet() }
        smartRecyclerView.startRefresh()
    }

    override fun observeLiveData() {
        payViewModel.walletLiveData.observe(this, DataUpdateObserver(this, 5))
        payViewModel.productsLiveData.observe(this, UiUpdateObserver(this, 5))
        payViewModel.beansLiveData.observe(this, ObserverDispatcher(this, 3))
        payViewModel.payResultLiveData.observe(this) { if (it) payViewModel.loadBeans() }
    }

    /** The wallet: the coins, and the products. */
    fun updateUserInfo(wallet: WalletInfo?) {
        if (wallet == null) return smartRecyclerView.onFetchDataError()
        (binding as ActivityTopUpBinding).tvBeans.text = wallet.amount.toString()
        products.setProducts(wallet.products)
    }
}

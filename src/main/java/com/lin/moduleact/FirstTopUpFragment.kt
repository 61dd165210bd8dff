package com.lin.moduleact

import android.view.Gravity
import androidx.fragment.app.activityViewModels
import app.callbacks2.DataCallbackRouter
import app.callbacks2.TaggedObserver
import app.callbacks2.UiStateObserver
import com.lin.baselib.bean.FirstTopUpModel
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.moduleact.databinding.DialogOfferBinding
import com.lin.moduleav.adapter.TopUpProducts
import com.lin.modulepay.vm.GooglePayViewModel

/**
 * The first top-up offer (opened in the room "first_top_up_room_id"): its products with Play's
 * prices, bought through Google Play as a top-up; it closes once one is paid.
 */
class FirstTopUpFragment : BaseDialogFragment<DialogOfferBinding>() {
    private val payViewModel by activityViewModels<GooglePayViewModel>()
    private lateinit var products: TopUpProducts

    init {
        setGravity(Gravity.BOTTOM)
        setCancel(true)
    }

    override fun init() {
        payViewModel.attach(requireActivity())
        binding.tvTitle.setText(R.string.first_top_up)
        binding.tvBuy.setText(R.string.buy)
        products = TopUpProducts(payViewModel, binding.rvList, binding.tvBuy)
        payViewModel.firstTopUpLiveData.observe(this, DataCallbackRouter(this, 1))
        payViewModel.productsLiveData.observe(this, UiStateObserver(this, 3))
        payViewModel.payResultLiveData.observe(this, TaggedObserver(this, 1))
        payViewModel.loadFirstTopUp()
    }

    companion object {
        /** The offer: what it gives, and its products. */
        @JvmStatic
        fun onTopUpModelLoaded(fragment: FirstTopUpFragment, model: FirstTopUpModel?) {
            model ?: return
            fragment.binding.tvDesc.text = model.desc
            fragment.products.setProducts(model.products)
        }

        @JvmStatic
        fun updateTopUpList(fragment: FirstTopUpFragment, products: List<*>?) = fragment.products.show(products)

        /** Paid: the offer is taken. */
        @JvmStatic
        fun onFirstTopUpChanged(fragment: FirstTopUpFragment, paid: Boolean) {
            if (paid) fragment.dismissAllowingStateLoss()
        }
    }
}

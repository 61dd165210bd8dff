package com.lin.moduleav.dialog

import android.view.Gravity
import androidx.fragment.app.activityViewModels
import app.callbacks2.DataCallbackRouter
import app.callbacks2.UiActionObserver
import app.callbacks.ChangeObserver
import com.lin.baselib.bean.discountBag.DiscountBagInfoModel
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.adapter.TopUpProducts
import com.lin.moduleav.databinding.DialogOfferBinding
import com.lin.modulepay.vm.GooglePayViewModel

/**
 * The discount package offered to the user in a room: its products with Play's prices, bought
 * through Google Play as a top-up; it closes once one is paid.
 */
class LiveRoomDiscountPackageDialog : BaseRoomDialogFragment<DialogOfferBinding>() {
    private val payViewModel by activityViewModels<GooglePayViewModel>()
    private lateinit var products: TopUpProducts

    init {
        setGravity(Gravity.BOTTOM)
        setCancel(true)
    }

    override fun onRoomReady() {
        payViewModel.attach(requireActivity())
        binding.tvTitle.setText(R.string.discount_package)
        binding.tvBuy.setText(R.string.buy)
        products = TopUpProducts(payViewModel, binding.rvList, binding.tvBuy)
        payViewModel.discountBagLiveData.observe(this, ChangeObserver(this, 7))
        payViewModel.productsLiveData.observe(this, UiActionObserver(this, 6))
        payViewModel.payResultLiveData.observe(this, DataCallbackRouter(this, 3))
        payViewModel.loadDiscountBag()
    }

    companion object {
        /** The package: what it gives, and its products. */
        @JvmStatic
        fun onDiscountBagInfo(dialog: LiveRoomDiscountPackageDialog, info: DiscountBagInfoModel?) {
            info ?: return
            dialog.binding.tvDesc.text = info.desc
            dialog.products.setProducts(info.products)
        }

        @JvmStatic
        fun updateDiscountPackages(dialog: LiveRoomDiscountPackageDialog, products: List<*>?) = dialog.products.show(products)

        /** Paid: the package is taken. */
        @JvmStatic
        fun onDiscountResult(dialog: LiveRoomDiscountPackageDialog, paid: Boolean?) {
            if (paid == true) dialog.dismissAllowingStateLoss()
        }
    }
}

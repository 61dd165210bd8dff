/*
 * A bottom dialog lets the user pick a coin top-up product from a two-column grid and pay for it
 * through GooglePayViewModel. Setup happens in onStateRoomReady: it attaches the pay view model to
 * the activity captured in onAttach, wires up selection and the pay button, and requests wallet
 * info from RoomVm. The local updateProducts then shows the balance, preselects the first product
 * and hands the list to payViewModel. The companion updateProducts replaces the adapter's data,
 * and a successful pay result notifies paymentCallback and dismisses the dialog.
 */
package com.lin.moduleav.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks2.ObserverRouter
import app.callbacks.ChangeObserver
import com.lin.baselib.bean.user.WalletInfo
import com.lin.baselib.colorGradientEnd
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.adapter.TopUpAmountAdapter
import com.lin.moduleav.databinding.LiveRoomTopupLayoutBinding
import com.lin.moduleav.vm.RoomVm
import com.lin.modulepay.vm.GooglePayViewModel
import payment.PaymentCallback

class LiveRoomTopUpFragment :
    BaseRoomStateDialogFragment<LiveRoomTopupLayoutBinding>() {

    companion object {
        /**
         * The title flag travels in the arguments Bundle, which onAttach reads. A fragment built
         * without newInstance gets false and hides the title.
         */
        fun newInstance(): LiveRoomTopUpFragment {
            return LiveRoomTopUpFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("top_up_title_show", true)
                }
            }
        }

        /** The products, with Play's prices. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun updateProducts(fragment: LiveRoomTopUpFragment, products: List<*>?) {
            // A null products value is passed straight through to setNewData.
            fragment.amountAdapter.setNewData(products as MutableList<WalletInfo.ProductsBean>?)
        }

        @JvmStatic
        fun onPayResult(fragment: LiveRoomTopUpFragment, result: Boolean?) = fragment.onPayResult(result == true)
    }

    private var attachedActivity: Activity? = null
    private val roomVm by lazy { activityViewModels<RoomVm>().value }
    private val payViewModel by lazy { activityViewModels<GooglePayViewModel>().value }

    private val products = ArrayList<WalletInfo.ProductsBean>()
    private val amountAdapter by lazy { TopUpAmountAdapter(products) }
    /**
     * -1 means no product is chosen, and the pay button ignores taps in that state. A tap on the
     * grid, or the preselect in updateProducts, sets it.
     */
    private var selectedIndex = -1
    private var showTitle = false
    private var paymentCallback: PaymentCallback? = null
    fun setPaymentCallback(paymentCallback: PaymentCallback?) {
        this.paymentCallback = paymentCallback
    }

    init {
        setAnimation(R.style.dialogFromBottomAnimator)
        setCancel(true)
        setDimAmount(0f)
        setGravity(Gravity.BOTTOM)
    }

    override fun initViewData() {
    }

    override fun loadData() {
    }

    override fun observeLiveData() {
        payViewModel.productsLiveData.observe(this, ChangeObserver(this, 9))
        payViewModel.payResultLiveData.observe(this, ObserverRouter(this, 7))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the context is not an Activity.
        this.attachedActivity = context as Activity
        this.showTitle = arguments?.getBoolean("top_up_title_show", false) ?: false
    }

    override fun onStateRoomReady() {
        if (showTitle) {
            binding.tvTopUpTitle.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the title's space, so the layout below does not shift.
            binding.tvTopUpTitle.visibility = View.INVISIBLE
        }
        // attachedActivity is set in onAttach, which runs before any view exists; the !! relies on
        // that order.
        payViewModel.attach(attachedActivity!!)
        binding.tvUserBeans.colorGradientEnd("#6D1BFF", "#C22AFF")
        binding.rvTopUpAmount.apply {
            layoutManager = GridLayoutManager(attachedActivity, 2)
            // The handler clears isSelect on every item, then marks the tapped one. For example,
            // tapping position 2 after 0 leaves only item 2 selected. notifyDataSetChanged then
            // redraws every cell.
            amountAdapter.setOnItemClickListener { adapter, _, position ->
                selectedIndex = position
                val select = adapter.getItem(position) as WalletInfo.ProductsBean
                (adapter.data as List<WalletInfo.ProductsBean>).forEach {
                    it.isSelect = false
                }
                select.isSelect = true
                amountAdapter.notifyDataSetChanged()
            }
            adapter = amountAdapter
        }
        binding.tvTopUp.doubleCheckClick {
            if (selectedIndex == -1) return@doubleCheckClick
            // Only the grid position is passed, not the product itself.
            payViewModel.payProduct(selectedIndex)
        }
        // The failure lambda is empty, so on error the balance text and the grid stay unchanged.
        roomVm.loadGoldCoinsInfo(LifecycleCallback(lifecycle, { updateProducts(it) }, { }))
    }

    private fun updateProducts(it: WalletInfo) {
        binding.tvUserBeans.text = it.amount.toString()
        // With an empty list, nothing is preselected and selectedIndex keeps its previous value.
        if (it.products.size > 0) {
            selectedIndex = 0
            it.products[selectedIndex].isSelect = true
            payViewModel.setProducts(it.products)
        }
    }

    private fun onPayResult(result: Boolean) {
        // On false, the dialog stays open so the user can try again.
        if (result) {
            paymentCallback?.onPaySuccess()
            dialog?.dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // session may be null. onDetach and onRelease run in that order, and the callback is then
        // dropped so later results cannot reach it.
        payViewModel.session?.close()
        paymentCallback?.onDetach()
        paymentCallback?.onRelease()
        paymentCallback = null
        attachedActivity = null
    }
}

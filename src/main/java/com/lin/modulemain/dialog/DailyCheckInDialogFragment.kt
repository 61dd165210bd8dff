/*
 * Shows a six-day check-in strip and a separate seventh-day prize, and lets the user check in for
 * the next day. loadData asks DailyCheckInVm for the list, and that list reaches bindSignInData,
 * which stores the model and draws the day views. Tapping the check-in button shows a loading
 * dialog and requests day signDay + 1. The result reaches onCheckInResult, which hides the loader,
 * hands a non-null result to the confirm listener and closes the dialog. The companion's static
 * functions forward to these two private handlers.
 */
package com.lin.modulemain.dialog

import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.viewModels
import app.callbacks2.TaggedObserver
import app.callbacks2.UiEventObserver
import com.lin.baselib.bean.dailyin.DailyInCheckInModel
import com.lin.baselib.bean.dailyin.DailyInModel
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.loadWebpImage
import com.lin.modulemain.R
import com.lin.modulemain.databinding.DailyCheckInLayoutBinding
import com.lin.modulemain.viewModel.DailyCheckInVm

class DailyCheckInDialogFragment : BaseStateDialogFragment<DailyCheckInLayoutBinding>() {
    private var checkInAnimation: Animation? = null
    /**
     * Indexes 0 to 5 stand for days 1 to 6, and the seventh day has its own views.
     */
    private val dayViews by lazy {
        arrayListOf(
            binding.dayView1,//1
            binding.dayView2,//2
            binding.dayView3,//3
            binding.dayView4,//4
            binding.dayView5,//5
            binding.dayView6,//6
        )
    }
    /**
     * This stays null until the list arrives, so a tap on the check-in button before then does
     * nothing.
     */
    private var checkInModel: DailyInModel? = null
    private var onConfirmListener: ((DailyInCheckInModel) -> Unit)? = null
    private val viewModel: DailyCheckInVm by viewModels()
    init {
        setCancel(true)
        setGravity(Gravity.CENTER)
    }

    override fun init() {}

    override fun initViewData() {
        checkInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.normal_scale)
        binding.tvCheckIn.startAnimation(checkInAnimation)
        binding.ivDailyClose.doubleCheckClick {
            dismissAllowingStateLoss()
        }
        binding.tvCheckIn.doubleCheckClick {
            checkInModel?.let {
                LoadingDialog.showLoadingDialog(requireActivity())
                // signDay counts the days already checked in, so the day requested is the next
                // one.
                viewModel.checkInDay(it.signDay + 1)
            }
        }
    }

    override fun loadData()=viewModel.loadCheckInList()

    override fun observeLiveData() {
        /**
         * 签到列表
         */
        viewModel.dailyInLiveData.observe(this, TaggedObserver(this, 7))
        /**
         * 签到结果
         */
        viewModel.checkInLiveData.observe(this, UiEventObserver(this, 10))
    }

    private fun bindSignInData(data: DailyInModel?){
        data?.apply {
            this@DailyCheckInDialogFragment.checkInModel = this
            binding.checkInDaysView.setProgress(signDay+1)
            binding.checkInDaysView.bindData(this)
            // With signDay 2, days 1 and 2 are drawn as done, day 3 as selected and days 4 to 6 as
            // pending. With signDay 5, five days are done and day 6 is selected. From 6 up, all
            // six are done and none is selected. When signDay is below 6, detailList needs an
            // entry for every index up to 5.
            val count = if (signDay>6)6 else signDay
            for (index in 0 until count){
                dayViews[index].showDay(detailList[index],true)
            }
            if (signDay<6){
                dayViews[signDay].showSelectedDay(detailList[signDay])
            }
            if (signDay<5){
                val size = dayViews.size
                for (index in signDay+1..<size){
                    dayViews[index].showDay(detailList[index],false)
                }
            }
            // The seventh prize is drawn only when the list has a seventh entry.
            if (detailList.size>=7)
            {
                val bigAward = detailList[6].iconUrl
                if (bigAward.contains("webp"))
                binding.ivDay7.loadWebpImage(requireContext(),bigAward)
                else
                binding.ivDay7.loadImage(requireContext(), bigAward)
                binding.tvDay7.text = detailList[6].dayDesc
                binding.tvDay7Desc.text = detailList[6].desc
            }
        }
    }

    private fun onCheckInResult(data: DailyInCheckInModel?){
        // The loader closes even on a null result, but the dialog then stays open.
        LoadingDialog.cancelLoadingDialog()
        data?.let {
            onConfirmListener?.invoke(it)
            dismissAllowingStateLoss()
        }
    }
    override fun onDestroyView() {
        checkInAnimation?.cancel()
        checkInAnimation = null
        super.onDestroyView()

    }
    fun setOnConfirmListener(onConfirmListener: ((DailyInCheckInModel) -> Unit)?) {
        this.onConfirmListener = onConfirmListener
    }

    companion object {
        @JvmStatic
        fun onSignInDataChanged(fragment: DailyCheckInDialogFragment, data: DailyInModel) = fragment.bindSignInData(data)

        @JvmStatic
        fun onCheckInResult(fragment: DailyCheckInDialogFragment, data: DailyInCheckInModel?) = fragment.onCheckInResult(data)
    }
}

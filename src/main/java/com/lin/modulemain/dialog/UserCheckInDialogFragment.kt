/*
 * Shows the reward summary for one check-in day, read from the "check_in_show_data" argument. It
 * shows the day title, a grid of rewards and an optional day description. On day 7 it also shows a
 * button that runs onGoToWearCallback and then closes the dialog.
 */
package com.lin.modulemain.dialog

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.lin.baselib.bean.dailyin.DailyInCheckInModel
import com.lin.baselib.dialog.base.BaseVMDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.modulemain.R
import com.lin.modulemain.adapter.UserCheckInShowAdapter
import com.lin.modulemain.databinding.UserCheckInLayoutBinding

class UserCheckInDialogFragment:BaseVMDialogFragment<UserCheckInLayoutBinding>() {
    init {
        setCancel(true)
        setGravity(Gravity.CENTER)
    }

    override fun init() {}

    override fun initViewData() {
        val checkInShowData = arguments?.getParcelable<DailyInCheckInModel>("check_in_show_data")
        checkInShowData?.let { data->
            binding.tvDayTitle.text = String.format(requireContext().resources.getString(R.string.day_x_check_in),data.day)
            // An empty reward list leaves the recycler without an adapter.
            if (data.detailList.size>0){
                val adapter = UserCheckInShowAdapter(data.detailList)
                // A single reward fills one column, and two or more rewards are laid out two per
                // row.
                val spanCount = if (data.detailList.size>1) 2 else 1
                binding.rvAward.layoutManager = GridLayoutManager(requireContext(),spanCount)
                binding.rvAward.adapter = adapter
            }
            if (!data.dayDesc.isNullOrEmpty()){
                binding.tvDayDesc.visibility = View.VISIBLE
                binding.tvDayDesc.text = data.dayDesc
            }
            if (data.day==7){
                binding.tvGoToWear.visibility = View.VISIBLE
            }
        }
        // In this dialog the check-in button only closes the dialog.
        binding.tvCheckIn.doubleCheckClick {
            dismissAllowingStateLoss()
        }
        binding.tvGoToWear.doubleCheckClick {
            onGoToWearCallback?.invoke()
            dismissAllowingStateLoss()
        }
    }
    /**
     * The caller sets this before the button is tapped, and only the day-7 button reaches it.
     */
    var onGoToWearCallback:(() -> Unit)?=null
    override fun observeLiveData() {

    }

    companion object
}

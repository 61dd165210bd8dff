/*
 * Shows a picked birthday and records it in the profile's pending changes only when it differs
 * from the stored one. Black-list item clicks are forwarded to BlackListActivity.
 */
package ui.profile.viewmodel

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.lin.baselib.activity.BaseVMActivity
import com.lin.baselib.toastMessage
import com.lin.baselib.util.DataUtils
import com.lin.libpickview.pickview.OnTimeSelectListener
import com.lin.moduleuser.R
import com.lin.moduleuser.act.BlackListActivity
import com.lin.moduleuser.act.ProfileActivity
import com.lin.moduleuser.databinding.ActivityProfileBinding
import java.util.Date

// Shared listener: birthday picker on the profile screen and item clicks on the black list.
class ProfileBirthdayListener(val activity: BaseVMActivity) : OnTimeSelectListener,
    OnItemChildClickListener {
    /**
     * Attach only to a ProfileActivity, because the activity is cast without a check.
     */
    override fun onTimeSelect(date: Date, v: View?) {
        val profileActivity = activity as ProfileActivity
        // True only for a moment strictly before now. A future pick shows a toast and leaves the
        // pending changes untouched.
        val now =
            System.currentTimeMillis() > date.time
        if (now) {
            val time = date.time
            // A missing birthday is compared as timestamp 0
            val birthday = ProfileActivity.userInfo(profileActivity)?.birthday ?: "0"
            (profileActivity.binding as ActivityProfileBinding).tvBirthday.text =
                DataUtils.getDateToString(time)
            // Formatted strings are compared, so two timestamps that format alike count as
            // unchanged, and the key is removed rather than sent.
            if (DataUtils.getDateToString(time) != DataUtils.getDateToString(birthday.toLong())) {
                ProfileActivity.params(profileActivity)["birthday"] = time.toString()
            } else {
                ProfileActivity.params(profileActivity).remove("birthday")
            }
            // Runs on both branches, so the screen reacts whether the change was added or
            // withdrawn.
            ProfileActivity.onParamsChanged(profileActivity)
        } else {
            profileActivity.toastMessage(R.string.not_exceed_the_currenttime)
        }
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The activity must be a BlackListActivity. The click is passed on unchanged.
        BlackListActivity.onBlackListItemClick(activity as BlackListActivity, adapter, view, position)
    }
}

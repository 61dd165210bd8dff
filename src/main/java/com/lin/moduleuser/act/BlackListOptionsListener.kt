package com.lin.moduleuser.act

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.lin.baselib.listener.OptionsClickListener
import com.lin.moduleuser.viewModel.LiveCenterViewModel

/** The remove dialog of the room's black list: confirming lets the row's user in again; either button frees the row. */
class BlackListOptionsListener(private val activity: BlackListManageActivity, private val position: Int) : OptionsClickListener {
    override fun sureClick(content: String) {
        val viewModel = ViewModelProvider(activity)[LiveCenterViewModel::class.java]
        viewModel.removeBlack(activity.getAdapter().data[position].userId, position)
        (activity.supportFragmentManager.findFragmentByTag("blackManageRemove") as DialogFragment?)?.dismissAllowingStateLoss()
        BlackListManageActivity.rest(activity)
    }

    override fun cancelClick(content: String) {
        BlackListManageActivity.rest(activity)
    }
}

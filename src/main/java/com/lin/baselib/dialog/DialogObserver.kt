package com.lin.baselib.dialog

import androidx.lifecycle.Observer
import com.lin.moduleuser.act.BlackListManageActivity

/**
 * One observer for several screens: kind fixes the target's class and the value's type. Kind 11:
 * a page of the room's black list, or null when it failed.
 */
class DialogObserver(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            else -> {
                val activity = target as BlackListManageActivity
                val list = value as List<*>?
                if (list != null) activity.smartRecyclerView.onFetchDataFinish(list, true) else activity.smartRecyclerView.onFetchDataError()
            }
        }
    }
}

package com.lin.home.ui.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object SearchNavigator : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Opens the search screen; the clicked view itself is ignored.
        ARouter.getInstance().build("/home/search").navigation()
    }
}

package com.lin.home.ui.fragment

import android.view.View
import router.ARouterHelper

internal object SearchNavigator : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Opens the search screen; the clicked view itself is ignored.
        ARouterHelper.getInstance().build("/home/search").navigation()
    }
}

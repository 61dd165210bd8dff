/*
 * Ignores the clicked view and asks the held HomeFragment to show its game choose dialog.
 */
package com.lin.home.ui.fragment

import android.view.View

internal class HomeFragmentClickListener(private val homeFragment: HomeFragment) : Function1<View, Unit> {
    override fun invoke(view: View) {
        homeFragment.showGameChooseDialog()
    }
}

/*
 * Click handler that closes the gift fragment, dismissing it with state loss allowed.
 */
package com.lin.moduleav.dialog

import android.view.View

class GiftCloseClick(private val fragment: LiveRoomGiftFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.dismissAllowingStateLoss()
    }
}

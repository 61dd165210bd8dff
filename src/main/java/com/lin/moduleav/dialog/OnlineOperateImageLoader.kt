/*
 * Loads the given URL into the card's online-operate image, and skips the load while the fragment
 * has no context.
 */
package com.lin.moduleav.dialog

import com.lin.baselib.loadImage

internal class OnlineOperateImageLoader(
    private val fragment: LiveRoomCardDialogFragment
) : (String) -> Unit {
    override fun invoke(url: String) {
        fragment.context?.let {
            fragment.binding.ivOnlineOperate.loadImage(it, url)
        }
    }
}

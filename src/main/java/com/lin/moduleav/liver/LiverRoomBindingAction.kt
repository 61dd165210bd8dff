package com.lin.moduleav.liver

/**
 * Only resets binding.clLinkMicView. Nothing else in the activity changes.
 */
internal class LiverRoomBindingAction(private val activity: LiverRoomActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.clLinkMicView.reset()
    }
}

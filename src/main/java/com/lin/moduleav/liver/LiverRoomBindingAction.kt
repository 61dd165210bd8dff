package com.lin.moduleav.liver

/**
 * Only resets binding.b. Nothing else in the activity changes.
 */
internal class LiverRoomBindingAction(private val activity: LiverRoomActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.b.reset()
    }
}

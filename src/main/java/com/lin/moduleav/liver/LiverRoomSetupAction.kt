package com.lin.moduleav.liver

/** Attaches the surface view, configures the controller and resets the pager to the first page. */
internal class LiverRoomSetupAction(private val activity: LiverRoomActivity) : () -> Unit {
    override fun invoke() {
        // surfaceViewA must not already have a parent, or addView throws.
        activity.binding.f.addView(activity.surfaceViewA)
        activity.rtcController.configure(true, true, true, true)
        activity.binding.h.currentItem = 0
        activity.liverCoverFragment.setCoverVisible(false)
    }
}

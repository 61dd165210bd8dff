package com.lin.moduleav.liver

/** Attaches the surface view, configures the controller and resets the pager to the first page. */
internal class LiverRoomSetupAction(private val activity: LiverRoomActivity) : () -> Unit {
    override fun invoke() {
        // surfaceView must not already have a parent, or addView throws.
        activity.binding.localFl.addView(activity.surfaceView)
        activity.rtcController.setChannelMediaOptions(true, true, true, true)
        activity.binding.viewPager.currentItem = 0
        activity.liverCoverFragment.setCoverVisible(false)
    }
}

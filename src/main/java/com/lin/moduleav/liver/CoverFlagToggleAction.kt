package com.lin.moduleav.liver

/** Flips the cover flag while the cover is shown in the room activity. */
internal class CoverFlagToggleAction(private val fragment: LiverCoverFragment) : () -> Unit {
    override fun invoke() {
        // Outside LiverRoomActivity, including a null activity, the flag stays unchanged.
        when (fragment.activity) {
            is LiverRoomActivity -> {
                fragment.setFlagSet(!fragment.isFlagSet())
            }
        }
    }
}

package com.lin.moduleav.liver

/** Flips the audio flag of the cover and passes the new value to the room activity. */
internal class CoverToggleAction(private val fragment: LiverCoverFragment) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Outside a LiverRoomActivity nothing changes, not even the flag.
        when (val activity = fragment.activity) {
            is LiverRoomActivity -> {
                // The argument is ignored. The flipped flag becomes the muted state.
                fragment.setAudioFlagSet(!fragment.isAudioFlagSet())
                activity.setLocalAudioMuted(fragment.isAudioFlagSet())
            }
        }
    }
}

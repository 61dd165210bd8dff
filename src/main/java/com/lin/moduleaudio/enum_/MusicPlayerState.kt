package com.lin.moduleaudio.enum_

/** The room's music player: not started (or stopped), playing, paused, playing again after a pause. */
enum class MusicPlayerState {
    INIT, PLAY, PAUSE, RESUME
}

package com.lin.libav

/** What a room streams: video (a live) or only voices (a voice room with seats). */
enum class RoomCategory {
    VIDEO, AUDIO
}

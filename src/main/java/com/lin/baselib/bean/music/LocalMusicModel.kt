package com.lin.baselib.bean.music

/**
 * A song of the device: its name and file, whether it is in the user's music list, and there the
 * one chosen (musicSelect) and the one playing.
 */
data class LocalMusicModel(
    var musicName: String = "",
    var musicPath: String = "",
    var musicSelect: Boolean = false,
    var musicPlay: Boolean = false,
    var inMyMusicList: Boolean = false,
)

package com.lin.baselib.bean.music

/** A song of the device in the user's music list: the one chosen (musicSelect), the one playing. */
data class LocalMusicModel(
    var musicName: String = "",
    var musicPath: String = "",
    var musicSelect: Boolean = false,
    var musicPlay: Boolean = false,
)

package com.lin.baselib.picture.glide

/** The image engine that the album (album.AlbumLauncher) is opened with: one for the app. */
class GlideEngine private constructor() {
    companion object {
        private val engine by lazy { GlideEngine() }

        @JvmStatic
        fun getInstance() = engine
    }
}

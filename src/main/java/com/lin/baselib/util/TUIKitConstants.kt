package com.lin.baselib.util

import java.io.File

/** Where the chat keeps its files. */
object TUIKitConstants {
    /** Original pictures downloaded from the picture screen. */
    val IMAGE_DOWNLOAD_DIR: String
        get() = AppCache.context.cacheDir.path + File.separator + "image" + File.separator + "download" + File.separator
}

package com.lin.baselib.util

import android.content.Context
import java.io.File

object FileUtil {

    /** Deletes a file, or a directory with all it holds. */
    @JvmStatic
    fun deleteFile(file: File) {
        if (file.isDirectory) file.listFiles()?.forEach { deleteFile(it) }
        file.delete()
    }

    /**
     * Copies a raw or drawable resource to fileName in the app's files, once, and hands the file
     * on.
     */
    @JvmStatic
    fun resToFile(context: Context, resId: Int, fileName: String, callback: (File) -> Unit) {
        val file = File(context.filesDir, fileName)
        if (!file.exists()) {
            context.resources.openRawResource(resId).use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
        }
        callback(file)
    }
}

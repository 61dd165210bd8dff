package com.lin.baselib.util

import android.content.Context
import android.net.Uri
import okhttp3.ResponseBody
import java.io.File

/**
 * Saves a downloaded body as a file: hasSelfPath gives the folder (the app's files by default),
 * setFileName the name with its leading separator; success gets the saved file, error what failed.
 */
class DowloadBuild(private val context: Context, private val body: ResponseBody) {
    var hasSelfPath: (() -> String)? = null
    var setFileName: (() -> String)? = null
    private var onSuccess: ((Uri) -> Unit)? = null
    private var onError: ((Throwable) -> Unit)? = null

    fun success(callback: (Uri) -> Unit) {
        onSuccess = callback
    }

    fun error(callback: (Throwable) -> Unit) {
        onError = callback
    }

    fun startDowload() {
        val file = try {
            val dir = File(hasSelfPath?.invoke() ?: context.filesDir.path).apply { mkdirs() }
            File(dir.path + (setFileName?.invoke() ?: File.separator + "download")).also { file ->
                body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            }
        } catch (e: Exception) {
            onError?.invoke(e)
            return
        }
        onSuccess?.invoke(Uri.fromFile(file))
    }
}

/** A download of the body, set up by configure; startDowload runs it. */
fun dowload(context: Context, body: ResponseBody, configure: DowloadBuild.() -> Unit): DowloadBuild =
    DowloadBuild(context, body).apply(configure)

/*
 * Reacts to a finished download by logging the URL and file path, then unzipping the file at that
 * Uri into the target directory on an IO-dispatcher coroutine.
 */
package com.lin.modulemain.service

import android.net.Uri
import com.lin.baselib.util.HahaLogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class DownloadSuccessHandler(
    private val url: String,
    private val targetDir: String,
    private val service: ThemeResFileDownloadService
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        HahaLogUtil.d("线程", "下载成功---$url")
        HahaLogUtil.d(uri.path.toString())
        GlobalScope.launch(Dispatchers.IO) {
            ThemeResUnzipTask(uri, targetDir, service).unzip()
        }
    }
}

/*
 * Unzips the downloaded file at the Uri's path into the target directory, passing FileUtil a
 * callback that stores 0 as themeResourcesVersion when invoked.
 */
package com.lin.modulemain.service

import android.net.Uri
import com.lin.baselib.util.FileUtil
import java.io.File

internal class ThemeResUnzipTask(
    private val uri: Uri,
    private val targetDir: String,
    private val service: ThemeResFileDownloadService
) {
    fun unzip() {
        FileUtil.upZipFile(uri.path.toString(), targetDir + File.separator, ResetVersionCallback(service))
    }

    private class ResetVersionCallback(private val service: ThemeResFileDownloadService) : () -> Unit {
        override fun invoke() {
            service.dataStore.saveData("themeResourcesVersion", 0)
        }
    }
}

/*
 * Starts one theme resource download by requesting the URL through the download service, then
 * handing the response to the dowload helper. The helper is configured with a save directory, a
 * file name and handlers for success and error. On success the file is unzipped into the target
 * directory. On error, or on an exception thrown here, themeResourcesVersion is reset to 0.
 */
package com.lin.modulemain.service

import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.DowloadBuild
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.dowload

internal class ThemeResDownloadTask(
    private val url: String,
    private val targetPath: String,
    private val fileName: String,
    private val service: ThemeResFileDownloadService
) {
    /**
     * An exception from the request or the download setup is logged and handled as a failed
     * download (the stored version is reset), so none reaches the caller.
     */
    suspend fun download() {
        try {
            HahaLogUtil.d("线程", "开始下载资源")

            val response = ServiceManager
                .getDownService()
                .downloadFileWithDynamicUrlAsync(url)
            val build = dowload(AppCache.getContext(), response, DownloadBuildConfigurer(targetPath, fileName, url, service))
            build.startDowload()


        } catch (e: Exception) {
            HahaLogUtil.d(e.message ?: "")
            DownloadErrorHandler(service).invoke(e)
        }

    }

    /**
     * Applies the save path, file name and both outcome handlers to the builder. FileNameSupplier
     * prefixes the name with a separator so that it appends cleanly to targetPath.
     */
    private class DownloadBuildConfigurer(
        private val targetPath: String,
        private val fileName: String,
        private val url: String,
        private val service: ThemeResFileDownloadService
    ) : (DowloadBuild) -> Unit {
        override fun invoke(build: DowloadBuild) {
            build.hasSelfPath = SelfPathSupplier(targetPath)
            build.setFileName = FileNameSupplier(fileName)
            build.success(DownloadSuccessHandler(url, targetPath, service))
            build.error(DownloadErrorHandler(service))
        }
    }
}

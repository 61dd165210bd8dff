/*
 * Handles a failed theme resource download by storing 0 under themeResourcesVersion and logging
 * it.
 */
package com.lin.modulemain.service

import com.lin.baselib.util.HahaLogUtil

internal class DownloadErrorHandler(
    private val service: ThemeResFileDownloadService
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        service.dataStore.saveData("themeResourcesVersion", 0)
        HahaLogUtil.d("下载失败")
    }
}

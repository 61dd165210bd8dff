/*
 * Handles a fetched theme resource list. It records the current themeResVersion and runs the
 * before-download hook. Then, for each item with a non-empty url and name, it recreates a folder
 * named after the item under the theme directory and launches a download into it. Items whose
 * folder would resolve outside that directory are skipped. Each download runs in its own
 * GlobalScope coroutine, so this returns before any download finishes.
 */
package com.lin.modulemain.service

import com.lin.baselib.bean.ResourceModel
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.FileUtil
import java.io.File
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import themeres.ThemeResDownloadHooks

internal class ThemeResListHandler(
    private val service: ThemeResFileDownloadService
) : (List<ResourceModel>) -> Unit {
    override fun invoke(list: List<ResourceModel>) {
        // The version is saved first, so a later failed download or unzip overwrites it with 0.
        service.dataStore.saveData("themeResourcesVersion", ConfigConstant.themeResVersion)
        ThemeResDownloadHooks.beforeDownload()
        for (item in list) {
            if (!item.url.isNullOrEmpty() && !item.name.isNullOrEmpty()) {
                val file1 = File(ConfigConstant.themeResPath + File.separator + item.name)
                if (!isInsideThemeDir(file1)) {
                    continue
                }
                if (file1.exists()) {
                    FileUtil.deleteFileNotWithDir(file1)
                }
                file1.mkdir()
                val url = item.url!!
                // The last URL segment names the downloaded file, e.g. .../pack/a.zip gives a.zip.
                val fileName = item.url!!.split("/").last()
                val targetDir = ConfigConstant.themeResPath + File.separator + item.name

                GlobalScope.launch {
                    ThemeResDownloadTask(url, targetDir, fileName, service).download()
                }
            }
        }
    }

    private fun isInsideThemeDir(dir: File): Boolean {
        return try {
            val base = File(ConfigConstant.themeResPath + File.separator).canonicalPath
            val prefix = if (base.endsWith(File.separator)) base else base + File.separator
            val target = dir.canonicalPath
            // Canonical paths resolve .. and links, so a name like ../x lands outside and is
            // rejected. The base directory itself fails the length check.
            target.startsWith(prefix) && target.length > prefix.length
        } catch (e: IOException) {
            false
        }
    }
}

/*
 * Uploads each file in the LKCrash folder under the app's external files directory as one crash
 * log, then deletes the folder. It is a suspend function because it pauses between files.
 */
package com.lin.modulemain.activity

import com.lin.baselib.util.AppCache
import com.lin.baselib.util.FileUtil
import com.lin.baselib.util.HahaLogUtil
import kotlinx.coroutines.delay
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * 逐个上传 LKCrash 目录下的崩溃日志，全部处理完后删除该目录
 */
class CrashLogUploader {
    suspend fun upload() {
        val crashFileDir =
            File(AppCache.getContext().getExternalFilesDir("")?.absolutePath + "/LKCrash/")
        if (!crashFileDir.exists()) return
        // listFiles returns null when the path is not a readable directory. In that case the
        // folder is deleted and nothing is uploaded.
        val crashFiles = crashFileDir.listFiles() ?: run {
            FileUtil.deleteFile(crashFileDir)
            return
        }
        crashFiles.forEach {
            val sb = StringBuffer()
            HahaLogUtil.d("崩溃日志", it.toString())
            FileReader(it).use { fileReader ->
                BufferedReader(fileReader).use { bufferedReader ->
                    var data: String? = null
                    // readLine returns null at the end of the file. Lines are appended without
                    // separators, so the uploaded text has no line breaks.
                    while (bufferedReader.readLine()?.also { da -> data = da } != null) {
                        sb.append(data)
                    }
                    val msg = sb.toString()
                    // The upload runs on its own thread and is not awaited. The delay only spaces
                    // out the starts of the uploads.
                    Thread(LogInfoUploadRunnable(msg, "Crashlog")).start()
                    // 每个文件上传后间隔 5 秒
                    delay(5000)
                }
            }
        }
        // Deletion happens after the loop whether or not the upload threads have finished. An
        // exception while reading a file skips it.
        FileUtil.deleteFile(crashFileDir)
    }
}

package com.lin.baselib.util

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lin.baselib.bean.ResourceModel
import com.lin.baselib.retrofit.ConfigConstant
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

object FileUtil {

    /** The app's file provider, through which a camera's picture would be saved. */
    @JvmStatic
    fun getFileProviderPath(): String = AppCache.getContext().packageName + ".fileprovider"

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

    /** Empties a folder but keeps it; a plain file is deleted. */
    @JvmStatic
    fun deleteFileNotWithDir(file: File) {
        if (file.isDirectory) file.listFiles()?.forEach { deleteFile(it) } else file.delete()
    }

    /**
     * Unzips zipPath into folderPath; onError runs when the file is no zip or can't be written, or
     * an entry would land outside the folder.
     */
    @JvmStatic
    fun upZipFile(zipPath: String, folderPath: String, onError: () -> Unit) {
        try {
            val folder = File(folderPath).canonicalFile
            ZipFile(zipPath).use { zip ->
                for (entry in zip.entries()) {
                    val out = File(folder, entry.name)
                    if (!out.canonicalPath.startsWith(folder.path + File.separator)) throw IOException("outside: ${entry.name}")
                    if (entry.isDirectory) {
                        out.mkdirs()
                        continue
                    }
                    out.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
                }
            }
        } catch (e: IOException) {
            HahaLogUtil.d("解压失败", e.toString())
            onError()
        }
    }

    /**
     * Reads a kind's JSON list (kept under path, named as its URL's last segment) into the kind's
     * map by code: 1 lottie, 3 private bubble, 4 public bubble, 5 entrance.
     */
    @JvmStatic
    fun parserLocalJson(type: Int, jsonUrl: String, path: String) {
        val map = when (type) {
            1 -> ConfigConstant.lottieMap
            3 -> ConfigConstant.privateBubbleMap
            4 -> ConfigConstant.publicBubbleMap
            5 -> ConfigConstant.entranceMap
            else -> return
        }
        readResourceList(jsonUrl, path)?.forEach { bean -> bean.code?.toIntOrNull()?.let { map[it] = bean } }
    }

    /** Hands the theme list (kept as parserLocalJson keeps a list) on, once it could be read. */
    @JvmStatic
    fun parserLocalThemeJson(jsonUrl: String, path: String, callback: (List<ResourceModel>) -> Unit) {
        readResourceList(jsonUrl, path)?.let(callback)
    }

    private fun readResourceList(jsonUrl: String, path: String): List<ResourceModel>? = try {
        File(path + File.separator + jsonUrl.substringAfterLast("/")).reader().use {
            Gson().fromJson<List<ResourceModel>>(it, object : TypeToken<List<ResourceModel>>() {}.type)
        }
    } catch (e: Exception) {
        HahaLogUtil.d("资源列表", e.toString())
        null
    }

    /** The uri of a local file, as an image view loads it. */
    fun getUrl(path: String): Uri = Uri.fromFile(File(path))
}

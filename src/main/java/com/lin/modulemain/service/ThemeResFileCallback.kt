/*
 * OkHttp callback that saves a successful response under the theme resource directory, naming the
 * file after the last path segment of the URL. Success is reported once the body has been copied.
 * Request failures, non-success codes, IOExceptions while copying and stream close errors go to
 * the failure handler with the call.
 */
package com.lin.modulemain.service

import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.HahaLogUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 文件下载回调接口
 */
class ThemeResFileCallback(
    private val failureHandler: (Call) -> Unit,
    private val url: String,
    private val successHandler: () -> Unit
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        HahaLogUtil.d("下载进行时时错误信息------>$e")
        failureHandler(call)
    }

    @Throws(FileNotFoundException::class)
    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            HahaLogUtil.d("文件下载失败,响应码------>${response.code}")
            response.close()
            failureHandler(call)
            return
        }
        //文件目录
        val filePath = ConfigConstant.themeResPath
        // lastIndexOf keeps the slash, so for .../res/a.zip the substring is /a.zip and the file
        // path becomes themeResPath + /a.zip.
        val startIndex = url.lastIndexOf("/")
        val URL = url.substring(startIndex = startIndex, endIndex = url.length)
        //文件名字
        val fileName = filePath + URL
        val file = File(fileName)
        // Opening the stream creates or truncates the file before any body bytes are read.
        val fos = FileOutputStream(file)
        var inputStream: InputStream? = null
        val buf = ByteArray(2048)
        var len = 0
        try {
            inputStream = response.body?.byteStream()
            val total = response.body?.contentLength() ?: 0
            HahaLogUtil.d("文件总大小------>$total")
            // Writes only the len bytes from the latest 2048-byte read and stops when read returns
            // -1.
            while (inputStream?.read(buf)?.also { len = it } != -1) {
                fos.write(buf, 0, len)
            }
            successHandler()
            fos.flush()
            //下载完成
            HahaLogUtil.d("线程", "下载成功---json")
        } catch (e: IOException) {
            HahaLogUtil.d("文件下载失败,错误信息(catch捕获)------>$e")

            failureHandler(call)


        } finally {
            try {
                inputStream?.close()
                fos.close()
            } catch (e: IOException) {
                HahaLogUtil.d("输入输出流关闭失败,错误信息(catch捕获)------>$e")
                failureHandler(call)
            }

        }
    }
}

/*
 * OkHttp callback that streams a successful response body into a given file and reports the
 * outcome through two function parameters. A request failure, a non-success status, an IOException
 * while copying, or an error while closing the streams each call the failure handler with the
 * call. A completed copy calls the success callback.
 */
package com.lin.modulemain.service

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
 * 文件下载回调：将响应内容写入指定文件
 */
class FileDownloadCallback(
    private val failureHandler: (Call) -> Unit,
    private val file: File,
    private val successCallback: () -> Unit
) : Callback {

    /**
     * 失败
     */
    override fun onFailure(call: Call, e: IOException) {
        HahaLogUtil.d("下载进行时时错误信息------>$e")
        failureHandler(call)
    }


    /**
     * 成功
     */
    @Throws(FileNotFoundException::class)
    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            HahaLogUtil.d("文件下载失败,响应码------>${response.code}")
            // Closes the unsuccessful response before reporting, so its body is not left open.
            response.close()
            failureHandler(call)
            return
        }
        val fos = FileOutputStream(file)
        var inputStream: InputStream? = null
        val buf = ByteArray(2048)
        var len = 0
        try {
            inputStream = response.body?.byteStream()
            val total = response.body?.contentLength() ?: 0
            HahaLogUtil.d("文件总大小------>$total")
            // Copies 2048 bytes at a time, and len holds the count from the latest read. A final
            // partial read of, say, 500 bytes writes only those 500, and the loop ends when read
            // returns -1.
            while (inputStream?.read(buf)?.also { len = it } != -1) {
                fos.write(buf, 0, len)
            }
            successCallback()
            fos.flush()
            //下载完成
            HahaLogUtil.d("线程", "下载成功---json")
        } catch (e: IOException){
            HahaLogUtil.d("文件下载失败,错误信息(catch捕获)------>$e")
            failureHandler(call)
        } finally {
            try {
                inputStream?.close()
                fos.close()
            } catch (e: IOException){
                HahaLogUtil.d("输入输出流关闭失败,错误信息(catch捕获)------>$e")
                failureHandler(call)
            }

        }
    }
}

package com.lin.baselib.retrofit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

object RequestConfig {
    /** A file as the multipart part of that name. */
    @JvmStatic
    fun getFileBody(file: File, name: String): MultipartBody.Part =
        MultipartBody.Part.createFormData(name, file.name, file.asRequestBody("application/octet-stream".toMediaType()))
}

package com.lin.modulemain.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.FileUtil
import com.lin.baselib.util.HahaLogUtil
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads the theme list (ConfigConstant.themeResJson) into themeResPath; ThemeResListHandler
 * then stores the latest theme version and downloads each theme's pack. A failed list download
 * resets the stored version to 0.
 */
class ThemeResFileDownloadService : Service() {

    /** The "resourcesConfig" store of the stored resource versions. */
    val dataStore by lazy { MMKVUtils["resourcesConfig"] }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = ConfigConstant.themeResJson
        val httpUrl = url.toHttpUrlOrNull()
        if (httpUrl == null) {
            HahaLogUtil.d("主题资源", "no list: $url")
            stopSelf(startId)
            return START_NOT_STICKY
        }
        File(ConfigConstant.themeResPath).mkdirs()
        val callback = ThemeResFileCallback({
            dataStore.saveData("themeResourcesVersion", 0)
            stopSelf(startId)
        }, url) {
            FileUtil.parserLocalThemeJson(url, ConfigConstant.themeResPath, ThemeResListHandler(this))
            stopSelf(startId)
        }
        OkHttpClient().newCall(Request.Builder().url(httpUrl).build()).enqueue(callback)
        return START_NOT_STICKY
    }
}

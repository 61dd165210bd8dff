package com.lin.modulemain.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.util.FileUtil
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads the pack of a resource kind into local_path and unzips it there, then the kind's JSON
 * list (resource_json_url; gifts have none), which FileUtil.parserLocalJson reads into the kind's
 * map; only then is latest_version stored as the kind's version. download_type: 1 lottie, 2 gift,
 * 3 private bubble, 4 public bubble, 5 entrance.
 */
class ResourcesFileDownloadService : Service() {

    /** The "resourcesConfig" store of the stored resource versions. */
    val dataStore by lazy { MMKVUtils["resourcesConfig"] }

    private val client by lazy { OkHttpClient() }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val type = intent?.getIntExtra("download_type", 0) ?: 0
        val url = intent?.getStringExtra("resource_download_url").orEmpty()
        val path = intent?.getStringExtra("local_path").orEmpty()
        val version = intent?.getIntExtra("latest_version", 0) ?: 0
        val jsonUrl = intent?.getStringExtra("resource_json_url").orEmpty()
        val done = {
            VERSION_KEYS[type]?.let { dataStore.saveData(it, version) }
            stopSelf(startId)
        }
        File(path).mkdirs()
        val zip = File(path + File.separator + url.substringAfterLast("/"))
        fetch(url, zip, startId) {
            var unzipped = true
            FileUtil.upZipFile(zip.path, path + File.separator) { unzipped = false }
            when {
                !unzipped -> stopSelf(startId)
                jsonUrl.isEmpty() -> done()
                else -> fetch(jsonUrl, File(path + File.separator + jsonUrl.substringAfterLast("/")), startId) {
                    FileUtil.parserLocalJson(type, jsonUrl, path)
                    done()
                }
            }
        }
        return START_NOT_STICKY
    }

    /** Saves url's body as file, then goes on; a failure or a URL that isn't one ends the job. */
    private fun fetch(url: String, file: File, startId: Int, then: () -> Unit) {
        val httpUrl = url.toHttpUrlOrNull() ?: return stopSelf(startId)
        client.newCall(Request.Builder().url(httpUrl).build())
            .enqueue(FileDownloadCallback({ stopSelf(startId) }, file, then))
    }

    companion object {
        /** The stored version's key of each download_type. */
        private val VERSION_KEYS = mapOf(
            1 to "lottieVersion", 2 to "giftVersion", 3 to "privateBubbleVersion",
            4 to "publicBubbleVersion", 5 to "entranceVersion",
        )
    }
}

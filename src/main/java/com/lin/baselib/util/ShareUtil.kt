package com.lin.baselib.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Sharing to the other apps: a link as text, or a picture to Instagram. */
object ShareUtil {
    @JvmStatic
    fun shareToWhatsApp(url: String, context: Context) = shareText(context, url, "com.whatsapp")

    @JvmStatic
    fun shareToFacebook(url: String, activity: Activity) = shareText(activity, url, "com.facebook.katana")

    @JvmStatic
    fun shareToLINE(url: String, context: Context) = shareText(context, url, "jp.naver.line.android")

    /** A picture file of the cache to Instagram, as a content URI that it may read. */
    @JvmStatic
    fun shareToInstagram(path: String, activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .setPackage("com.instagram.android")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(path)))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startIfInstalled(activity, intent)
    }

    private fun shareText(context: Context, text: String, appPackage: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .setPackage(appPackage)
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startIfInstalled(context, intent)
    }

    private fun startIfInstalled(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The target app is not installed; nothing to share to.
        }
    }
}

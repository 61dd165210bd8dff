package com.lin.baselib.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.io.File

object ImageUtil {
    /**
     * The room's share picture (the host's name and number on the app's colour), saved in the
     * cache; the callback gets its path, or null when it can't be written.
     */
    @JvmStatic
    fun createSharePic(cover: String, liverCode: String, liverName: String, activity: Activity, callback: (String?) -> Unit) {
        val bitmap = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.parseColor("#6D1BFF"))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 56f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(liverName, 360f, 440f, paint)
        paint.textSize = 40f
        canvas.drawText("ID: $liverCode", 360f, 520f, paint)
        val file = File(activity.cacheDir, "share_$liverCode.png")
        val saved = runCatching { file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.getOrDefault(false)
        callback(if (saved) file.absolutePath else null)
    }
}

package com.lin.moduleav.liver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.lin.moduleav.R

/** Keeps the app in the foreground while the host is live, with a notice that the live goes on. */
class NigoForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "ACTION_START_FOREGROUND_SERVICE") {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.live_in_progress), NotificationManager.IMPORTANCE_LOW))
            startForeground(1, NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.ic_go_live)
                .setContentTitle(getString(R.string.live_in_progress))
                .build())
        }
        return START_NOT_STICKY
    }

    private companion object {
        const val CHANNEL = "live"
    }
}

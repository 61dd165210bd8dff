package notification

import androidx.core.app.NotificationManagerCompat
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.util.AppCache

/** The chat's unread state on the main screen's chat tab, and the app's notifications. */
object Notify {
    /** The key of the unread state (a Boolean) that the main screen's chat tab shows. */
    const val UNREAD_STATE = "chat_unread_state"

    @JvmStatic
    fun updateUnreadState(hasUnread: Boolean) {
        LiveEventBus.get<Boolean>(UNREAD_STATE).post(hasUnread)
    }

    /** Takes the app's notifications off the status bar. */
    @JvmStatic
    fun cancelAll() {
        NotificationManagerCompat.from(AppCache.context).cancelAll()
    }
}

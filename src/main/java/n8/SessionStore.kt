package n8

import java.util.concurrent.CopyOnWriteArrayList

/** The screens that show the conversations, told when one of them changes. */
object SessionStore {
    val listeners = CopyOnWriteArrayList<Listener>()

    interface Listener {
        fun onConversationChanged()
    }
}

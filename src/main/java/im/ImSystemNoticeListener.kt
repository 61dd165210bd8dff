package im

import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The IM's custom system notices (a type code with its JSON data), for a screen that waits on some
 * of them while it is registered. The IM's message listener hands each notice to [onNotice]; that
 * side joins with the chat area's IM.
 */
class ImSystemNoticeListener {

    /** A notice as its listener gets it: the data read into the listener's type. */
    class CustomMsgModel<T>(val type: String, val data: T?)

    private val listeners = HashMap<String, (String) -> Unit>()

    fun register() {
        registered.add(this)
    }

    fun unregister() {
        registered.remove(this)
    }

    inline fun <reified T> addListener(type: String, noinline listener: (CustomMsgModel<T>) -> Unit) {
        addJsonListener(type) { json -> listener(CustomMsgModel(type, Gson().fromJson(json, T::class.java))) }
    }

    fun addJsonListener(type: String, listener: (String) -> Unit) {
        listeners[type] = listener
    }

    companion object {
        private val registered = CopyOnWriteArraySet<ImSystemNoticeListener>()

        /** A notice from the IM, for the registered listeners of its type. */
        @JvmStatic
        fun onNotice(type: String, json: String) {
            registered.forEach { it.listeners[type]?.invoke(json) }
        }
    }
}

package im

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * The server's notices to the user: custom IM messages {"type", "data"}, each handed to the
 * listener of its type with its data read as that listener's class.
 */
class ImSystemNoticeListener : V2TIMAdvancedMsgListener() {
    @PublishedApi
    internal val listeners = HashMap<String, (JsonElement?) -> Unit>()

    /** A notice of a type, with its data. */
    class CustomMsgModel<T>(val type: String, val data: T?)

    fun register() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this)
    }

    fun unregister() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
    }

    inline fun <reified T> addListener(type: String, noinline listener: (CustomMsgModel<T>) -> Unit) {
        listeners[type] = { data ->
            runCatching { data?.let { Gson().fromJson(it, T::class.java) } }
                .onSuccess { listener(CustomMsgModel(type, it)) }
        }
    }

    override fun onRecvNewMessage(msg: V2TIMMessage) {
        if (msg.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) return
        val notice = runCatching { JsonParser.parseString(String(msg.customElem.data)).asJsonObject }.getOrNull() ?: return
        val type = runCatching { notice.get("type")?.asString }.getOrNull() ?: return
        listeners[type]?.invoke(notice.get("data"))
    }
}

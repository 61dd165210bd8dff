package message

import com.google.gson.Gson
import com.lin.baselib.bean.ReceiverIdBean
import com.lin.baselib.bean.UserPrettyIdStatusChangeModel
import com.lin.baselib.bean.room.CustomMsgModel
import com.lin.baselib.bean.room.NewWearModel
import com.lin.baselib.bean.room.TaskCompleteModel
import im.ImSystemNoticeListener

/**
 * The IM's custom messages for a screen: between start and stop, each message of a subscribed
 * type reaches its handler, its data read as that type's bean.
 */
class MessageHelper {
    private val notices = ImSystemNoticeListener()

    fun start() = notices.register()

    fun stop() = notices.unregister()

    fun subscribe(type: String, handler: (CustomMsgModel) -> Unit) {
        notices.listeners[type] = { data ->
            runCatching { data?.let { gson.fromJson(it, TYPES[type] ?: Any::class.java) } }
                .onSuccess { handler(CustomMsgModel(type, it)) }
        }
    }

    private companion object {
        val gson = Gson()

        /** The bean of each type's data. */
        val TYPES = mapOf(
            "14" to UserPrettyIdStatusChangeModel::class.java,
            "15" to ReceiverIdBean::class.java,
            "21" to TaskCompleteModel::class.java,
            "22" to NewWearModel::class.java,
        )
    }
}

/** The same helper under the name that the screens that refresh on a message use. */
typealias CustomMsgHelper = MessageHelper

/*
 * Wraps Tencent IM calls for chat: sending a message after a login-state check, comparing two
 * messages' timestamps, and deleting a conversation. A send marks the bean as its own and then
 * passes the result to SendCallback, which updates the bean and reports back to the caller. One
 * shared instance is created lazily through the companion object.
 */
package app.chat

import com.lin.baselib.bean.BaseConMessageBean
import com.lin.baselib.util.HahaIMUtil
import com.lin.baselib.util.UserInfoManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

class MessageTimeHelper {

    fun sendMessage(
        message: BaseConMessageBean,
        receiveId: String,
        callback: (success: Boolean, code: Int, v2: V2TIMMessage?) -> Unit
    ) {
        // Set before sending; on success SendCallback replaces this value with the SDK message's
        // isSelf.
        message.setSelf(true)
        // With no login model nothing is sent and the callback is never invoked.
        UserInfoManager.getLoginModel()?.let {
            // Only the second lambda passed here performs the send; the first one does nothing.
            HahaIMUtil.loginStateCheck(
                it.userId, it.imSign, {
                }, {
                    V2TIMManager.getMessageManager().sendMessage(
                        message.getV2TIMMessage(),
                        receiveId,
                        null,
                        V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                        false,
                        null,
                        SendCallback(message, callback)
                    )
                }
            )
        }
    }

    fun isTimeGapOver(
        messageBean: V2TIMMessage?,
        lastMessageBean: V2TIMMessage?
    ): Boolean {
        if (messageBean!=null && lastMessageBean!=null) {
            // Timestamps are compared in seconds, so 10 * 60 is a ten-minute gap. Example: 1000
            // minus 400 is 600, so the result is true. An older message passed first gives a
            // negative gap, so the result is false.
            if (messageBean.timestamp - lastMessageBean.timestamp >= 10 * 60) {
                return true
            }
        }
        return false
    }

    fun deleteConversation(conversationId: String, callBack: (success: Boolean) -> Unit) {
        V2TIMManager.getConversationManager()
            .deleteConversation(conversationId, object : V2TIMCallback {
                override fun onSuccess() {
                    callBack(true)
                }

                // The error code and description are dropped; the caller only learns false.
                override fun onError(code: Int, desc: String?) {
                    callBack(false)
                }

            })
    }

    companion object {
        /**
         * Because this is a var, callers can assign it; the getter recreates the helper whenever
         * it is null.
         */
        var instance: MessageTimeHelper? = null
            get() {
                if (field == null) {
                    field = MessageTimeHelper()
                }
                return field
            }
    }
}

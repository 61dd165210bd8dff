/*
 * Puts the outcome of an IM send back onto the message bean, then forwards success, error code and
 * the SDK message to the caller's lambda.
 */
package app.chat

import com.lin.baselib.bean.BaseConMessageBean
import com.lin.baselib.bean.ChatMessageBean
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

/**
 * 消息发送回调
 * @param message 消息实体
 * @param callback 发送回调
 */
class SendCallback(
    private val message: BaseConMessageBean,
    private val callback: (success : Boolean, code : Int, v2 : V2TIMMessage?) -> Unit
) : V2TIMSendCallback<V2TIMMessage> {
    override fun onProgress(progress: Int) {

    }

    override fun onError(code: Int, desc: String?) {
        // Code 6017 resets the send state to 0, and 20007 flags a ChatMessageBean as blocked. Any
        // other code is only forwarded.
        when(code){
            6017 -> {
                message.setSendMessageState(0)
            }
            20007 -> {
                // 被对方拉黑时标记消息
                if(message is ChatMessageBean)
                    message.setInBlock(true)
            }
        }
        callback(false, code, null)
    }

    override fun onSuccess(v2: V2TIMMessage?) {
        // A null result returns early, so neither the bean nor the caller is updated.
        if (v2 == null) return
        message.setSendMessageState(1)
        message.setV2TIMMessage(v2)
        message.setSelf(v2.isSelf)
        message.setLastMessageTime(v2.timestamp)
        callback(true, 0, v2)
    }

}

package com.lin.baselib.util

import android.content.Context
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import message.MessageSendListener

/**
 * The IM login that follows the app's login: the SDK is set up when the app starts, and signs in
 * with the user and the signature that the app's login gave.
 */
object HahaIMUtil {
    /** The app's IM application. */
    private const val SDK_APP_ID = 1

    @JvmStatic
    fun init(context: Context) {
        V2TIMManager.getInstance().initSDK(context, SDK_APP_ID)
    }

    /** onReady once the user is signed in to the IM (at once when already), else onFail. */
    @JvmStatic
    fun loginStateCheck(userId: String, imSign: String, onFail: () -> Unit, onReady: () -> Unit) {
        val manager = V2TIMManager.getInstance()
        if (manager.loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED && manager.loginUser == userId) {
            onReady()
            return
        }
        manager.login(userId, imSign, object : V2TIMCallback {
            override fun onSuccess() = onReady()

            override fun onError(code: Int, desc: String?) {
                HahaLogUtil.d("IM login failed $code $desc")
                onFail()
            }
        })
    }

    /** Sends the app's JSON as a custom message to a group (a room's); the listener hears the IM's result. */
    @JvmStatic
    fun sendGroupCustomMessage(data: String, groupId: String, listener: MessageSendListener) {
        val manager = V2TIMManager.getMessageManager()
        manager.sendMessage(manager.createCustomMessage(data.toByteArray()), null, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) = Unit
                override fun onSuccess(t: V2TIMMessage) = listener.onSuccess()
                override fun onError(code: Int, desc: String?) = listener.onError(code, desc)
            })
    }

    /** Signs in (again) as the stored login's user. */
    @JvmStatic
    fun repeatLogin(callback: (() -> Unit)?) {
        UserInfoManager.getLoginModel()?.let { loginStateCheck(it.userId, it.imSign, {}, { callback?.invoke() }) }
    }
}

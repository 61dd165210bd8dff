package com.chat.module_chat.vm

import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.util.HahaIMUtil
import com.lin.baselib.util.UserInfoManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** An IM call once the stored user is signed in to the IM: its result, or its error as a HahaException. */
internal suspend fun <T> imCall(call: (V2TIMValueCallback<T>) -> Unit): T = suspendCancellableCoroutine { continuation ->
    val login = UserInfoManager.getLoginModel()
    if (login == null) {
        continuation.resumeWithException(HahaException(6014, "Not logged in"))
        return@suspendCancellableCoroutine
    }
    HahaIMUtil.loginStateCheck(login.userId, login.imSign, {
        continuation.resumeWithException(HahaException(6014, "IM login failed"))
    }) {
        call(object : V2TIMValueCallback<T> {
            override fun onSuccess(t: T) = continuation.resume(t)

            override fun onError(code: Int, desc: String?) = continuation.resumeWithException(HahaException(code, desc))
        })
    }
}

/** An IM call that answers with success only. */
internal suspend fun imDone(call: (V2TIMCallback) -> Unit) = imCall<Unit> { callback ->
    call(object : V2TIMCallback {
        override fun onSuccess() = callback.onSuccess(Unit)

        override fun onError(code: Int, desc: String?) = callback.onError(code, desc)
    })
}

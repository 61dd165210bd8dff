/*
 * Error callback that shows the throwable's message as a toast; p1 must be a Throwable, and a null
 * message appears as null.
 */
package com.lin.moduleav.user

import com.lin.baselib.toastMessage

/**
 *
 * 错误信息的回调
 */
internal class ErrorToastLambda(private val activity: UserRoomActivity) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        toastMessage(activity, (p1 as Throwable).message.toString())
    }
}

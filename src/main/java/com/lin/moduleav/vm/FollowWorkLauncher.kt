/*
 * Sets up a coroutine wrapper so that it runs a follow request and sends failures to the callback.
 * When invoked, it registers followUserSuspend as the work and StringCallbackErrorHandler as the
 * error handler.
 */
package com.lin.moduleav.vm

import com.lin.baselib.viewmodel.BaseVM
import com.lin.baselib.viewmodel.LifecycleCallback

internal class FollowWorkLauncher(
    private val uid: String,
    private val roomId: String,
    private val callback: LifecycleCallback<String>,
) : Function1<BaseVM.CoroutineScopeWrap, Unit> {
    /**
     * Fixed to true, so this launcher only follows and never unfollows.
     */
    private val follow = true
    override fun invoke(wrap: BaseVM.CoroutineScopeWrap) {
        wrap.doWork {
            followUserSuspend(uid, roomId, follow, callback)
        }
        wrap.catchError(StringCallbackErrorHandler(callback))
    }
}

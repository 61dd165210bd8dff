/*
 * Error handler that forwards each exception to an optional String callback. When the callback is
 * null, the error is dropped.
 */
package com.lin.moduleav.vm

import com.lin.baselib.viewmodel.LifecycleCallback

internal class StringCallbackErrorHandler(
    private val callback: LifecycleCallback<String>?,
) : Function1<Exception, Unit> {
    override fun invoke(error: Exception) {
        callback?.onError(error)
    }
}

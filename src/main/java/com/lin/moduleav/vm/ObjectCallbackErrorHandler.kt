/*
 * Error handler that forwards each exception unchanged to a LifecycleCallback of Any.
 */
package com.lin.moduleav.vm

import com.lin.baselib.viewmodel.LifecycleCallback

internal class ObjectCallbackErrorHandler(
    private val callback: LifecycleCallback<Any>,
) : Function1<Exception, Unit> {
    override fun invoke(error: Exception) {
        callback.onError(error)
    }
}

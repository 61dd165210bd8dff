package com.lin.baselib.viewmodel

import androidx.lifecycle.Lifecycle

/**
 * A result for a screen: dropped once the screen's lifecycle is destroyed.
 */
class LifecycleCallback<T>(
    private val lifecycle: Lifecycle,
    private val success: (T) -> Unit,
    private val error: (Exception) -> Unit = {},
) {
    fun onSuccess(data: T) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) success(data)
    }

    fun onError(e: Exception) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) error(e)
    }
}

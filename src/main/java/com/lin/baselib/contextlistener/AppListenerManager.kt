package com.lin.baselib.contextlistener

import java.util.concurrent.CopyOnWriteArrayList

/** App-wide events between screens: the countdowns that a started live cancels. */
object AppListenerManager {
    private val cancelTimeCountListeners = CopyOnWriteArrayList<() -> Unit>()

    fun addCancelTimeCountListener(listener: () -> Unit) {
        cancelTimeCountListeners.add(listener)
    }

    fun removeCancelTimeCountListener(listener: () -> Unit) {
        cancelTimeCountListeners.remove(listener)
    }

    fun dispatchCancelTimeCount() {
        cancelTimeCountListeners.forEach { it() }
    }
}

package com.lin.moduleav.liver

import kotlinx.coroutines.delay

/** Waits three minutes, then shows the network change dialog if there is one. */
internal suspend fun LiverRoomActivity.showNetChangeDialog() {
    // Waits 180000 ms. If the coroutine is cancelled during the wait, the dialog never shows.
    delay(3 * 60 * 1000L)
    netChangeDialog?.show(supportFragmentManager, "NetChangeDialogFragment")
}

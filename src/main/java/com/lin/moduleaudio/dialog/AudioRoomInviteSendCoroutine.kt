/*
 * Builds a suspend block that emits the chosen row's userId into the invite flow.
 */
package com.lin.moduleaudio.dialog

import kotlinx.coroutines.CoroutineScope

fun AudioRoomInviteListDialog.sendInvite(position: Int): suspend CoroutineScope.() -> Unit = {
    otherVm.inviteUserFlow.emit(adapter.data[position].userId)
}

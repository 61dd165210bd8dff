/*
 * Reads the anchor's PK end times and publishes one of them by mode; any other mode publishes
 * nothing. Only when isEnd is true does it also move the PK state on.
 */
package com.lin.moduleav.vm

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.moduleav.pk.PKState
import org.json.JSONObject
import pk.PkStateHolder

/**
 * Loads the PK countdown for the given anchor.
 * mode 0 publishes the PK time left, mode 1 the punishment time left.
 */
internal suspend fun FetchPkEndTime(
    anchorUserId: String,
    mode: Int,
    vm: PKVm,
    isEnd: Boolean
) {
    val requestBody = JSONObject()
    requestBody.put("anchorUserId", anchorUserId)

    val model = ServiceManager.roomService.getPKEndTime(createRequestBody(requestBody))
    when (mode) {
        0 -> vm.getPkLeaveTime().value = model.endPkLeave
        1 -> vm.getPkLeaveTime().value = model.punishLeave
    }
    if (!isEnd) return
    // For example, endPkLeave -1 with punishLeave 30 starts punishment, while both at or below
    // zero reset the state to living and notify every listener.
    if (model.endPkLeave < 0 && model.punishLeave > 0) {
        vm.bgDefault { EnterPunishStage(vm) }
    }
    if (model.endPkLeave < 0 && model.punishLeave <= 0) {
        PkStateHolder.state = PKState.LIVING.value
        vm.setPkStatus(0)
        vm.getPkListeners().forEach {
            it.onPkStatusChanged(vm.getPkStatus())
        }
    }
}

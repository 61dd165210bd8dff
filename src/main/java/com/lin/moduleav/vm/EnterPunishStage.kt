package com.lin.moduleav.vm

import com.lin.moduleav.pk.PKState
import pk.PkStateHolder

/** The contest is over with punishment time left: the room goes to the punishment stage. */
internal fun EnterPunishStage(vm: PKVm) {
    PkStateHolder.state = PKState.PUNISH.value
    vm.setPkStatus(PKState.PUNISH.value)
    vm.getPkListeners().forEach { it.onPkStatusChanged(vm.getPkStatus()) }
}

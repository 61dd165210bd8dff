/*
 * Emits an empty string on the view model's nextStepFlow, so it must run inside a coroutine.
 */
package com.lin.moduleav.vm

suspend fun emitEmptyFlowSuspend(viewModel: NewUserBootVm) {
    viewModel.nextStepFlow.emit("")
}

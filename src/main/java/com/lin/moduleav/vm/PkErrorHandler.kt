/*
 * Toasts only HahaException messages, but sets the PK leave time to -1 for any exception.
 */
package com.lin.moduleav.vm

import com.lin.baselib.retrofit.HahaException

internal class PkErrorHandler(private val vm: PKVm) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        if (it is HahaException) {
            vm.toastMessage(it.message)
        }
        vm.getPkLeaveTime().value = -1
    }

}

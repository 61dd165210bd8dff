/*
 * Toasts the message of a HahaException; any other exception is swallowed without feedback.
 */
package com.lin.moduleav.vm

import com.lin.baselib.retrofit.HahaException

 internal class RoomErrorHandler(private val vm: RoomVm) : (Exception) -> Unit{
    override fun invoke(it: Exception) {
        if (it is HahaException) {
            vm.toastMessage(it.message)
        }
    }

}

/*
 * Reacts to a failed gift request: binding.m is re-enabled for every error, then only a
 * HahaException gets more, chosen by its code: the message passed to the listener, a toast, or a
 * listener call plus closing the dialog.
 */
package com.lin.moduleav.dialog

import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.toastMessage
import com.lin.moduleav.R

class GiftRequestErrorHandler(
    private val fragment: LiveRoomGiftFragment
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        fragment.binding.m.isEnabled = true
        when (e) {
            is HahaException ->
                when (e.code) {
                    10030 ->
                        fragment.getListener()?.onErrorMessage(e.message ?: "")

                    // Codes 50031 and 30003 show the same toast and both close the dialog; they
                    // differ only in which listener method is called.
                    50031 -> {
                        toastMessage(fragment, R.string.insufficient_balance_info)
                        fragment.getListener()?.onInsufficientBalance()
                        fragment.dialog?.dismiss()
                    }

                    30003 -> {
                        toastMessage(fragment, R.string.insufficient_balance_info)
                        fragment.getListener()?.onRechargeRequired(true)
                        fragment.dialog?.dismiss()
                    }

                    else -> toastMessage(
                        fragment,
                        e.message ?: "",
                    )
                }
        }
    }
}

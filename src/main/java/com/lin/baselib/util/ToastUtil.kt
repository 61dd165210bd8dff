package com.lin.baselib.util

import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtil {
    @JvmStatic
    fun toastShortMessage(message: String?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(AppCache.context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun toastShortMessage(@StringRes id: Int) {
        toastShortMessage(AppCache.context.getString(id))
    }

    /**
     * The coupon toast: the message followed by the amount the coupon is worth.
     */
    @JvmStatic
    fun showCouponToast(message: String, moneyId: Int) {
        toastShortMessage("$message $moneyId")
    }
}

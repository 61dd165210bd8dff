package com.lin.baselib.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * One loading dialog at a time, over the activity that asked for it.
 */
object LoadingDialog {
    private var dialog: Dialog? = null

    @JvmStatic
    fun showLoadingDialog(activity: Activity?) {
        cancelLoadingDialog()
        if (activity == null || activity.isFinishing) return
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun cancelLoadingDialog() {
        dialog?.let { if (it.isShowing) it.cancel() }
        dialog = null
    }

    @JvmStatic
    fun dismissLoadingDialog() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }
}

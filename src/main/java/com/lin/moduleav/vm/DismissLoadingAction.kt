/*
 * A no-argument callable that closes the shared loading dialog, the same as CancelLoadingAction.
 */
package com.lin.moduleav.vm

import com.lin.baselib.dialog.LoadingDialog

internal object DismissLoadingAction : Function0<Unit> {
    override fun invoke() {
        LoadingDialog.cancelLoadingDialog()
    }
}

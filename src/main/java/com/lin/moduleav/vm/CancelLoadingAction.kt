/*
 * A no-argument callable that closes the shared loading dialog when invoked.
 */
package com.lin.moduleav.vm

import com.lin.baselib.dialog.LoadingDialog

internal object CancelLoadingAction : Function0<Unit> {
    override fun invoke() {
        LoadingDialog.cancelLoadingDialog()
    }
}

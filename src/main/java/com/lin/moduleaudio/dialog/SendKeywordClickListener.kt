/*
 * Emits the keyword into the view model's keyword flow from the dialog's lifecycle scope, then
 * dismisses the dialog.
 */
package com.lin.moduleaudio.dialog

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * 点击后发送关键字并关闭弹窗
 */
internal class SendKeywordClickListener(
    private val dialog: AudioInteractionDialog,
    private val keyword: String?,
) : (android.view.View) -> Unit {

    override fun invoke(view: android.view.View) {
        // A null keyword emits nothing. The launched emit is not awaited, so dismissal is
        // requested right after it is started.
        dialog.lifecycleScope.launch { keyword?.also { dialog.audioRoomVm.keywordFlow.emit(it) } }
        dialog.dismissAllowingStateLoss()
    }
}

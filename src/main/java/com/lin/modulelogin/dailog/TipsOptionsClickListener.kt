/*
 * Forwards the options dialog's confirm and cancel clicks to TipsDialogFragment's agree and cancel
 * handlers, ignoring the content string.
 */
package com.lin.modulelogin.dailog

import com.lin.baselib.listener.OptionsClickListener

/**
 * @description 协议提示对话框选项点击监听器
 */
class TipsOptionsClickListener internal constructor(
    private val fragment: TipsDialogFragment
) : OptionsClickListener {
    override fun sureClick(content: String) {
        fragment.onAgreeClicked()
    }

    override fun cancelClick(content: String) {
        fragment.onCancelClicked()
    }
}

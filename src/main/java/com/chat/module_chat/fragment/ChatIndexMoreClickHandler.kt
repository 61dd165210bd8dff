/*
 * Opens the options sheet for the message index's more button. A fresh CommonOptionsDialogFragment
 * gets four labels (mark as read, clear reminder, clear and cancel) and a ChatIndexOptionsListener
 * bound to both the fragment and this dialog, which receives the option clicks.
 */
package com.chat.module_chat.fragment

import android.view.View
import com.chat.module_chat.R
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.util.AppCache

/**
 * 消息首页更多按钮点击
 */
internal class ChatIndexMoreClickHandler(private val fragment: ChatIndexFragment) : (View) -> Unit {
    override operator fun invoke(view: View) {
        val dialog: CommonOptionsDialogFragment = CommonOptionsDialogFragment.newInstance()
        dialog.setOptionsClickListener(ChatIndexOptionsListener(fragment, dialog))
        dialog.optionModelBean = OptionModelBean(
            AppCache.getContext().resources.getString(R.string.mark_as_read),
            AppCache.getContext().resources.getString(R.string.clear_reminder),
            AppCache.getContext().resources.getString(R.string.clear),
            AppCache.getContext().resources.getString(R.string.cancel)
        )
        // The fragment's child manager is used, so the sheet belongs to ChatIndexFragment.
        dialog.show(fragment.childFragmentManager, "CommonOptionsDialogFragment")
    }
}

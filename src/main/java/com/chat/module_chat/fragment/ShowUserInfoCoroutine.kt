/*
 * Shows the user information dialog for one uid in the chat fragment's child manager, with both
 * boolean flags set to false.
 */
package com.chat.module_chat.fragment

import com.lin.baselib.dialog.UserInformationDialog

/**
 * 显示用户信息弹窗
 */
internal class ShowUserInfoCoroutine(private val uid: String, private val fragment: ChatFragment) {
    suspend fun invoke() {
        UserInformationDialog.newInstance(uid, false, false)
            .show(fragment.childFragmentManager, "userInformationDialog")
    }
}

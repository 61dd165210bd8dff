/*
 * Handles an avatar click in chat. When the global secondaryCount equals 1, it shows a toast
 * saying the account is deleted. Otherwise it shows the user's info dialog from the fragment's
 * lifecycle scope.
 */
package com.chat.module_chat.fragment

import androidx.lifecycle.lifecycleScope
import app.chat.listeners.ChatGlobalState
import com.chat.module_chat.R
import com.lin.baselib.toastMessage
import kotlinx.coroutines.launch

/**
 * 点击用户头像
 */
internal class UidClickHandler(private val fragment: ChatFragment) : (String) -> Unit {
    override operator fun invoke(uid: String) {
        if (ChatGlobalState.secondaryCount == 1) {
            fragment.toastMessage(R.string.user_delete_account)
            return
        }
        // lifecycleScope cancels the launch if the fragment is destroyed first.
        fragment.lifecycleScope.launch {
            ShowUserInfoCoroutine(uid, fragment).invoke()
        }
    }
}

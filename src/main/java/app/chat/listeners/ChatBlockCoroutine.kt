/*
 * Hides the soft keyboard and animates the bottom input view closed while keeping the chat list in
 * view. After a short pause it shows the block dialog for this chat's uid, marked as not a group,
 * but only if that dialog is neither added nor already registered under its tag.
 */
package app.chat.listeners

import com.chat.module_chat.ChatActivity
import com.lin.baselib.util.SoftInputUtil
import kotlinx.coroutines.delay

internal suspend fun chatBlockCoroutine(activity: ChatActivity) {
    SoftInputUtil.hideSoftInputView(activity)
    activity.binding.bottomInputView.animateForSoftInput(
        isShow = false,
        hasTarget = true,
        target = activity.binding.chatContent,
        scrollTarget = ChatActivity.getChatFragment(activity).binding.rvChatRvView
    )
    // Pauses so the keyboard and input collapse can run before the dialog appears.
    delay(201L)
    // Checking both the fragment state and the tag keeps a quick second tap from showing the
    // dialog twice.
    if (!ChatActivity.getBlockDialog(activity).isAdded && activity.supportFragmentManager.findFragmentByTag("blockDialog") == null) {
        ChatActivity.getBlockBundle(activity).putString("uid", activity.uid)
        ChatActivity.getBlockBundle(activity).putBoolean("isGroup", false)
        ChatActivity.getBlockDialog(activity).arguments = ChatActivity.getBlockBundle(activity)
        ChatActivity.getBlockDialog(activity).show(
            activity.supportFragmentManager,
            "blockDialog"
        )
    }
}

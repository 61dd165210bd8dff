/*
 * Handles dialog clicks by action code, and any code other than 0 goes to the sex-change dialog's
 * submit handler. Action 0 runs a coroutine that posts the uid to the blacklist endpoint, shows a
 * toast, deletes the matching local conversation, tells SessionStore listeners on success and
 * finishes the hosting activity. The dialog closes whatever happens.
 */
package ui.listener

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.chat.module_chat.R
import com.chat.module_chat.fragment.BlockDialog
import com.lin.baselib.createRequestBody
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.toastMessage
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.HahaLogUtil
import com.lin.moduleuser.fragment.SexChangeDialogFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import n8.SessionStore
import org.json.JSONObject
import app.chat.MessageTimeHelper

// 合并了：点击相同时，调用不同函数
class DialogClickListener(val target: BaseDialogFragment<*>, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                val dialog = target as BlockDialog
                // lifecycleScope ties this work to the dialog's lifecycle, so destroying the
                // dialog cancels the coroutine.
                dialog.lifecycleScope.launch {
                    try {
                        val json = JSONObject()
                        json.put("uid", BlockDialog.getUid(dialog))
                        ServiceManager.chatService.blackJoin(createRequestBody(json))
                        Toast.makeText(AppCache.getContext(), dialog.getString(R.string.add_to_blacklist), Toast.LENGTH_SHORT).show()
                        // The conversation id is the uid with a chat-type prefix: uid 42 gives
                        // group_42 for a group and c2c_42 otherwise.
                        val conversationId = if (BlockDialog.isGroup(dialog)) {
                            "group_${BlockDialog.getUid(dialog)}"
                        } else {
                            "c2c_${BlockDialog.getUid(dialog)}"
                        }
                        // Creates the shared helper on first use so the non-null assertion below
                        // has an instance.
                        if (MessageTimeHelper.instance == null) {
                            MessageTimeHelper.instance = MessageTimeHelper()
                        }
                        val helper = MessageTimeHelper.instance
                        // The result arrives through a callback; listeners are told to refresh
                        // only on success, and a failure is only logged.
                        helper!!.deleteConversation(conversationId) { success: Boolean ->
                            if (success) {
                                for (listener in SessionStore.listeners) {
                                    listener.onConversationChanged()
                                }
                                HahaLogUtil.d("删除会话成功$conversationId")
                            } else {
                                HahaLogUtil.d("删除会话失败$conversationId ")
                            }
                        }
                        // The cast needs the dialog attached to an AppCompatActivity; otherwise it
                        // throws and the catch below handles it.
                        val context = dialog.context
                        (context as AppCompatActivity).finish()
                    } catch (e: Exception) {
                        // Cancellation is rethrown so the coroutine really stops instead of being
                        // treated as an ordinary failure.
                        if (e is CancellationException) throw e
                        e.printStackTrace()
                        // Only HahaException messages reach the user, and a null message shows
                        // nothing; other errors are just printed.
                        if (e is HahaException) {
                            val message = e.message
                            if (message != null) {
                                dialog.toastMessage(message)
                            }
                        }
                    } finally {
                        // Runs after success, failure and cancellation alike, so the dialog is
                        // closed in every outcome.
                        dialog.dismiss()
                    }
                }
            }
            else -> SexChangeDialogFragment.onSubmitClicked(target as SexChangeDialogFragment)
        }
    }
}

/*
 * Click listener whose action depends on a type code. Code 0 shows the picture-details loading
 * view, creates the image download directory if it is missing and starts OriginalPictureDownload
 * in the activity's lifecycle scope. Any other code sends the message sender's user id to the
 * invite view holder's click callback.
 */
package app.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.chat.module_chat.activity.PictureDetailsActivity
import com.chat.module_chat.databinding.ActivityPhotodetailBinding
import com.chat.module_chat.viewholder.InviteJoinAudioRoomViewHolder
import com.lin.baselib.bean.ChatMessageBean
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.TUIKitConstants
import com.tencent.imsdk.v2.V2TIMImageElem
import java.io.File
import kotlinx.coroutines.launch

class ItemClickHandler(private val owner: Any, private val data: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                ((owner as PictureDetailsActivity).binding as ActivityPhotodetailBinding).loadingView.visibility =
                    View.VISIBLE
                val imageUrl = (data as V2TIMImageElem.V2TIMImage).url
                val uuid = data.uuid
                val file: File
                // A failure here is only logged, and the loading view then stays visible.
                try {
                    file = File(TUIKitConstants.IMAGE_DOWNLOAD_DIR)
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    // Because it runs in lifecycleScope, the coroutine is cancelled when the
                    // activity is destroyed.
                    owner.lifecycleScope.launch { OriginalPictureDownload(imageUrl, owner, uuid).invoke() }
                } catch (e: Exception) {
                    HahaLogUtil.d(e.message ?: "")
                }
            }

            else -> {
                // The click does nothing when no listener is registered or when the message is the
                // user's own.
                val callback = (owner as InviteJoinAudioRoomViewHolder).userClickListener() ?: return
                (data as ChatMessageBean).v2TIMMessage?.let {
                    if (!it.isSelf) {
                        callback(it.userID)
                    }
                }

            }
        }
    }
}

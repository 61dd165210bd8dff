package com.lin.moduleav.linkMic

import app.chat.listeners.DialogClickListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lin.baselib.bean.room.linkmic.LianMaiApplyUserModel
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.util.UserInfoManager
import com.lin.libav.RoleCategory
import com.lin.moduleav.R
import com.lin.moduleav.databinding.LayoutLinkMicViewBinding
import micstate.LinkMicStateHolder
import room.RoomManager
import rtc.RtcController

/**
 * The link-mic seat over the room's video. The room's "linkMic" messages move it: in the host's
 * room an applicant shows with its accept (which the room's apply listener sends); the linked user
 * shows with the name (a tap hands the user to senderCallback) and, for the host and that user,
 * a close that asks first (CloseReminderClickHandler), then sureCallback. The host's room shows
 * the linked user's video through the host's engine; the linked viewer's room puts its own camera
 * here (onLinkChanged).
 */
class LinkMicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding = LayoutLinkMicViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var rtcController: RtcController? = null
    var activity: FragmentActivity? = null
        private set
    private var onApplyLinkMic: (() -> Unit)? = null
    private var onMessage: ((String) -> Unit)? = null
    var sureCallback: (() -> Unit)? = null
    var senderCallback: ((String) -> Unit)? = null
    /** The viewer's own link starts (true) or ends (false). */
    var onLinkChanged: ((Boolean) -> Unit)? = null
    var linkMicModel: LianMaiApplyUserModel? = null
        private set

    init {
        visibility = GONE
        binding.ivLinkClose.doubleCheckClick(CloseReminderClickHandler(this))
        binding.tvLinkName.doubleCheckClick(SenderClickHandler(this))
        binding.tvLinkAccept.doubleCheckClick(DialogClickListener(this, 6)::onClick)
    }

    /** A "linkMic" message of the room's group. */
    fun onLinkMicMessage(json: JsonObject) {
        val model = Gson().fromJson(json, LianMaiApplyUserModel::class.java)
        val isLiver = RoomManager.getRoleCategory() == RoleCategory.Liver
        val isMe = model.userId == UserInfoManager.userInfo?.userId
        when (json.get("type")?.asString) {
            "apply" -> if (isLiver && linkMicModel == null) {
                binding.tvLinkAccept.text = context.getString(R.string.link_mic_accept, model.nickname)
                binding.tvLinkAccept.visibility = VISIBLE
                visibility = VISIBLE
                onMessage?.invoke(context.getString(R.string.link_mic_applied, model.nickname))
            }
            "accept" -> {
                linkMicModel = model
                binding.tvLinkAccept.visibility = GONE
                binding.tvLinkName.text = model.nickname
                binding.ivLinkClose.visibility = if (isLiver || isMe) VISIBLE else GONE
                visibility = VISIBLE
                LinkMicStateHolder.updateState(if (isLiver || isMe) LinkMicState.LINK_MIC_ING.value else LinkMicState.LINK_MIC_WATCHING.value)
                if (isLiver) model.userCode.toIntOrNull()?.let { rtcController?.setupRemoteVideo(it, binding.flLinkVideo) }
                if (isMe) onLinkChanged?.invoke(true)
            }
            "exit" -> {
                if (isMe) onLinkChanged?.invoke(false)
                closeLinkMic()
            }
        }
    }

    /** Where the linked video shows. */
    fun videoContainer(): FrameLayout = binding.flLinkVideo

    fun onFirstRemoteVideoFrame(uid: Int) {
    }

    fun onRemoteVideoStateChanged(uid: Int, reason: Int) {
    }

    fun setRtcController(controller: RtcController) {
        rtcController = controller
    }

    fun bindActivity(activity: FragmentActivity) {
        this.activity = activity
    }

    fun setOnApplyLinkMicListener(listener: () -> Unit) {
        onApplyLinkMic = listener
    }

    fun setOnMessageListener(listener: (String) -> Unit) {
        onMessage = listener
    }

    /** A linked user's first frame (uid) came. */
    fun setLinkMicState(uid: Int) {
    }

    fun updateVolume(uid: Int, reason: Int) {
    }

    fun closeLinkMic() {
        LinkMicStateHolder.reset()
        reset()
    }

    /** No link any more: the seat empties. */
    fun reset() {
        linkMicModel = null
        binding.flLinkVideo.removeAllViews()
        binding.tvLinkAccept.visibility = GONE
        binding.ivLinkClose.visibility = GONE
        binding.tvLinkName.text = ""
        visibility = GONE
    }

    companion object {
        /** The host accepts the applicant. */
        @JvmStatic
        fun onLinkMicClick(view: LinkMicView) {
            view.onApplyLinkMic?.invoke()
        }
    }
}

package com.lin.moduleav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import audioroom.AudioRoomManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chat.module_chat.dialog.LiveRoomChatListFragment
import com.lin.baselib.createActivityVM
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.toastMessage
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.home.ui.fragment.MyLevelOptionsListener
import com.lin.libav.RoomCategory
import com.lin.moduleaudio.dialog.AudioEmojiDialogFragment
import com.lin.moduleaudio.dialog.AudioMoreDialog
import com.lin.moduleaudio.dialog.MusicPlayerPanelDialogFragment
import com.lin.moduleaudio.enum_.MusicPlayerState
import com.lin.moduleaudio.vm.AudioRoomVm
import com.lin.moduleav.databinding.FragmentBaseCoverBinding
import com.lin.moduleav.dialog.LiveRoomCardDialogFragment
import com.lin.moduleav.dialog.LiveRoomRealtimeHotDialogFragment
import com.lin.moduleav.dialog.LiveRoomShareDialogFragment
import com.lin.moduleav.vm.RoomVm
import com.lin.moduleuser.fragment.ARouterPath
import kotlinx.coroutines.launch
import org.json.JSONObject
import listener.RoomActionListener
import room.RoomManager

/**
 * The room's overlay over the video, for the viewer's and the host's rooms: the header, the hot
 * rank, the footer (RoomFooterView), and the user cards that they open.
 */
abstract class BaseCoverFragment : Fragment(), RoomActionListener, LiveRoomCardDialogFragment.CardPresenter {

    lateinit var binding: FragmentBaseCoverBinding

    private val roomVm by lazy { createActivityVM<RoomVm>() }

    fun roomVm(): RoomVm = roomVm

    private val audioRoomVm by lazy { createActivityVM<AudioRoomVm>() }

    fun audioRoomVm(): AudioRoomVm = audioRoomVm

    fun getHeaderView(): View = binding.headerView

    private lateinit var footer: RoomFooterView

    fun getFooterView(): View = footer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBaseCoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        footer = RoomFooterView(requireContext())
        binding.footerBar.addView(footer.asView())
        // A voice room's more opens its menu; the live room's share sits on the more page, which isn't here yet.
        footer.onMoreClick = {
            if (isVoiceRoom()) showAudioMore() else LiveRoomShareDialogFragment().show(childFragmentManager, "LiveRoomShareDialogFragment")
        }
        // In a voice room the footer's emoji button comes here.
        footer.onLianMaiClick = { if (isVoiceRoom()) AudioEmojiDialogFragment().show(childFragmentManager, "AudioEmojiDialogFragment") }
        // A voice room's game button closes its open game.
        footer.onAudioGameClick = { if (AudioRoomManager.isGameOpen()) audioRoomVm.closeGame() }
        initAudioRoom()
        footer.onPrivateChatClick = { LiveRoomChatListFragment().show(childFragmentManager, "LiveRoomChatListFragment") }
        footer.onTaskCenterClick = { ARouter.getInstance().build(ARouterPath.TASK_CENTER).navigation() }
        binding.tvHotRank.doubleCheckClick {
            LiveRoomRealtimeHotDialogFragment().also { it.listenerValue = this }.show(childFragmentManager, "LiveRoomRealtimeHotDialogFragment")
        }
    }

    private fun isVoiceRoom() = RoomManager.getRoomInfo()?.roomCategory == RoomCategory.AUDIO

    /** A voice room's seats, game seats, music float and more menu, with what they open. */
    private fun initAudioRoom() {
        binding.micSeatView.fragmentManager = childFragmentManager
        binding.micSeatView.bindLifecycleScope(viewLifecycleOwner.lifecycleScope)
        binding.audioSeatLayout.setFragmentManager(childFragmentManager)
        binding.audioSeatLayout.setLifecycleScope(viewLifecycleOwner.lifecycleScope)
        binding.musicStateView.doubleCheckClick {
            MusicPlayerPanelDialogFragment().show(childFragmentManager, "MusicPlayerPanelDialogFragment")
        }
        audioRoomVm.setInteractionCallback { openUserInfo(it, it == RoomManager.getRoomInfo()?.liverId) }
        audioRoomVm.getMusicFloat().observe(viewLifecycleOwner) { onMusicFloat(this, it) }
        viewLifecycleOwner.lifecycleScope.launch { audioRoomVm.keywordFlow.collect { mentionUser(it) } }
    }

    /** A voice room's more menu; its room-type choice switches the room between private and public. */
    fun showAudioMore() {
        AudioMoreDialog().apply {
            onDismissCallback = {
                val type = if (RoomManager.getRoomInfo()?.roomType == 5) 7 else 5
                audioRoomVm.roomRequest(JSONObject().put("roomType", type)) { com.lin.baselib.retrofit.ServiceManager.audioRoomService.switchType(it) }
            }
        }.show(childFragmentManager, "AudioMoreDialog")
    }

    /** The card of a user of the room (the host's with isAnchor). */
    fun openUserInfo(userId: String, isAnchor: Boolean) {
        LiveRoomCardDialogFragment.newInstance(userId, isAnchor).also { it.setPresenter(this) }
            .show(childFragmentManager, "LiveRoomCardDialogFragment")
    }

    override fun showUserOptions(userId: String, options: List<String>) {
        AlertDialog.Builder(requireContext())
            .setItems(options.toTypedArray()) { _, which -> onUserOption(userId, options[which]) }
            .show()
    }

    /** A management action on a user of the room, by its label. */
    private fun onUserOption(userId: String, option: String) {
        val roomId = RoomManager.getRoomInfo()?.roomId ?: return
        LoadingDialog.showLoadingDialog(requireActivity())
        when (option) {
            getString(R.string.set_up_administrator) -> roomVm.setAdmin(roomId, userId, true)
            getString(R.string.cancel_administrator) -> roomVm.setAdmin(roomId, userId, false)
            getString(R.string.mute) -> roomVm.muteUser(roomId, userId, true)
            getString(R.string.unmute) -> roomVm.muteUser(roomId, userId, false)
            getString(R.string.block_kick_user_out) -> roomVm.kickUser(roomId, userId)
        }
    }

    /** The room's chat input takes the mention. */
    override fun mentionUser(nickname: String) {
    }

    override fun directMessage(userId: String, nickname: String) {
        ARouter.getInstance().build("/chat/Chatactivity").withString("chatName", nickname).withString("chatId", userId).navigation()
    }

    override fun follow(userId: String) {
        val roomId = RoomManager.getRoomInfo()?.roomId.orEmpty()
        roomVm.followUser(userId, roomId, LifecycleCallback(lifecycle, {
            toastMessage(R.string.add_follow_success)
            onFollowed(userId == RoomManager.getRoomInfo()?.liverId)
        }, { toastMessage(it.message.toString()) }))
    }

    override fun onFollowLimit() = showLevelUpDialog()

    /** The host was followed from a card: the header's follow button goes. */
    override fun onFollowed(isLiver: Boolean) {
        if (isLiver) binding.headerView.showFollow(false)
    }

    fun showLevelUpDialog() {
        val levelUp = OptionModelBean(
            "",
            resources.getString(R.string.level_up_follow_more),
            resources.getString(R.string.leavel_up),
            resources.getString(R.string.cancel)
        )
        CommonOptionsDialogFragment.newInstance().apply {
            optionModelBean = levelUp
            setOptionsClickListener(MyLevelOptionsListener())
        }.show(childFragmentManager, "levelUpOptions")
    }

    override fun openUserCard(userId: String) = openUserInfo(userId, false)

    override fun openUserProfile(userId: String) = openUserInfo(userId, false)

    override fun openUserMessage(userId: String) {
        ARouter.getInstance().build("/chat/Chatactivity").withString("chatId", userId).navigation()
    }

    override fun onAtClick(userId: String) = openUserInfo(userId, false)

    override fun onMessageClick(userId: String) = openUserMessage(userId)

    companion object {
        /** The music's float: shown with the player's state (playing, or waiting), or set waiting. */
        @JvmStatic
        fun onMusicFloat(fragment: BaseCoverFragment, isVoice: Boolean) {
            val view = fragment.binding.musicStateView
            if (isVoice) {
                view.visibility = View.VISIBLE
                val state = AudioRoomManager.getPlayerState()
                if (state != MusicPlayerState.PLAY && state != MusicPlayerState.RESUME) view.showIdle(isVoice) else view.showPlaying()
            } else {
                view.showIdle(isVoice)
            }
        }
    }
}

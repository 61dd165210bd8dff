package com.lin.moduleav

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks2.ObserverRouter
import app.callbacks2.UiActionObserver
import app.widget.BannerSlot
import com.lin.baselib.bean.gift.GiftRecipientModel
import com.lin.baselib.bean.audioRoom.net.AudioSeatInfoModel
import com.lin.baselib.bean.redpacket.RedPacketInfo
import com.lin.baselib.bean.room.BannerTag
import com.lin.baselib.bean.room.IMGroupGiftMsgModel
import com.lin.baselib.bean.room.RoomChatMsg
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.moduleav.adapter.ChatAdapter
import com.lin.moduleav.barrage.BarrageManager
import com.lin.moduleact.FirstTopUpFragment
import com.lin.moduleav.dialog.GameChooseDialogFragment
import com.lin.moduleav.dialog.LiveRoomGiftFragment
import com.lin.moduleav.dialog.LiveRoomTopUpFragment
import com.lin.moduleav.dialog.LiveRoomInputV2Fragment
import com.lin.moduleav.redPacket.RedPacketOpenDialog
import com.lin.moduleav.redPacket.RedPacketView
import com.lin.moduleav.vm.RoomMsgVm
import giftcallback.GiftListener
import gift.StatsHolder
import im.queue.EventDispatcher
import im.queue.TrackEventDispatcher
import java.io.File
import java.util.LinkedList
import redpacket.RedPacketListener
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
import com.lin.moduleaudio.vm.AudioRoomVm
import com.lin.moduleav.databinding.FragmentBaseCoverBinding
import com.lin.moduleav.dialog.LiveRoomCardDialogFragment
import com.lin.moduleav.dialog.GameInviteDialogFragment
import com.lin.moduleav.liver.GameOpenHandler
import com.lin.moduleav.widget.GameChooseView
import com.lin.baselib.dialog.GameFastMatchDialog
import com.lin.libav.RoleCategory
import android.view.Gravity
import com.lin.baselib.vm.GameFastMatchViewModel
import android.widget.FrameLayout
import com.lin.moduleav.dialog.LiveRoomRealtimeHotDialogFragment
import com.lin.moduleav.dialog.LiveRoomShareDialogFragment
import com.lin.moduleav.linkMic.LiveRoomLianMaiApplyDialog
import com.lin.moduleav.vm.FullScreenGamePlayViewModel
import com.lin.moduleav.vm.RoomVm
import com.lin.moduleuser.fragment.ARouterPath
import kotlinx.coroutines.launch
import org.json.JSONObject
import listener.RoomActionListener
import room.RoomManager

/**
 * The room's overlay over the video, for the viewer's and the host's rooms: the header, the hot
 * rank, the footer (RoomFooterView), and the user cards that they open; the room's traffic from
 * its group: the chat (and its input), the gift tracks, MP4 gifts, barrages, entrances, red
 * packets and banners; the gift panel.
 */
abstract class BaseCoverFragment : Fragment(), RoomActionListener, LiveRoomCardDialogFragment.CardPresenter {

    lateinit var binding: FragmentBaseCoverBinding

    private val roomVm by lazy { createActivityVM<RoomVm>() }
    private val roomMsgVm by lazy { createActivityVM<RoomMsgVm>() }
    val chatAdapter = ChatAdapter()
    private val trackDispatcher = TrackEventDispatcher<IMGroupGiftMsgModel>()
    private val bannerDispatcher = EventDispatcher<Any?>()
    private val barrageManager = BarrageManager()
    private val entranceManager = FirstTopUpManager()
    private val mp4Gifts = LinkedList<IMGroupGiftMsgModel>()

    fun roomVm(): RoomVm = roomVm

    /** The room's view model that keeps what the cover shows (the users blocked from it). */
    fun getCoverViewModel(): RoomVm = roomVm

    private val audioRoomVm by lazy { createActivityVM<AudioRoomVm>() }

    fun audioRoomVm(): AudioRoomVm = audioRoomVm

    fun getHeaderView(): View = binding.headerView

    private lateinit var footer: RoomFooterView

    fun getFooterView(): View = footer

    fun footerView(): View = footer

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
        // In a voice room the footer's emoji button comes here; in a video room it is the link mic's.
        footer.onLianMaiClick = {
            if (isVoiceRoom()) AudioEmojiDialogFragment().show(childFragmentManager, "AudioEmojiDialogFragment")
            else LiveRoomLianMaiApplyDialog().show(childFragmentManager, "LiveRoomLianMaiApplyDialog")
        }
        // A voice room's game button closes its open game; with none open, the host's opens the games to choose.
        footer.onAudioGameClick = {
            if (AudioRoomManager.isGameOpen()) createActivityVM<FullScreenGamePlayViewModel>().closeGame()
            else if (RoomManager.getRoleCategory() == RoleCategory.Liver) showGameChoose()
        }
        // A video room's game button opens the games to choose.
        footer.onLiveGameClick = { GameChooseDialogFragment().show(childFragmentManager, "GameChooseDialogFragment") }
        initAudioRoom()
        roomVm.gameConfig.observe(viewLifecycleOwner, ObserverRouter(this, 5))
        footer.onPrivateChatClick = { LiveRoomChatListFragment().show(childFragmentManager, "LiveRoomChatListFragment") }
        footer.onTaskCenterClick = { ARouter.getInstance().build(ARouterPath.TASK_CENTER).navigation() }
        footer.onTalkClick = { openInput("") }
        footer.onSendGiftClick = { openGiftPanel(giftRecipients()) }
        binding.rvChat.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.rvChat.adapter = chatAdapter
        chatAdapter.setUserClickListener { openUserInfo(it, false) }
        trackDispatcher.addTrackView(binding.giftTrack1)
        trackDispatcher.addTrackView(binding.giftTrack2)
        bannerDispatcher.addListener(BannerSlot(binding.bannerStub, BannerTag.RED_PACKET))
        RoomManager.addListener(trackDispatcher)
        RoomManager.addListener(bannerDispatcher)
        barrageManager.bind(requireActivity(), binding.barrageStub)
        entranceManager.bind(requireActivity(), binding.entranceStub)
        viewLifecycleOwner.lifecycle.addObserver(barrageManager)
        viewLifecycleOwner.lifecycle.addObserver(entranceManager)
        binding.mp4Player.initPlayerController(requireContext(), viewLifecycleOwner)
        binding.mp4Player.attachView()
        binding.mp4Player.nextMP4VideoFun = { playNextMp4() }
        roomMsgVm.setOnChatListener { addChat(it) }
        roomMsgVm.setOnGiftListener {
            trackDispatcher.enqueue(it)
            if (it.mp4Url.isNotEmpty()) {
                mp4Gifts.add(it)
                if (!binding.mp4Player.isPlaying) playNextMp4()
            }
        }
        roomMsgVm.setOnBarrageListener { barrageManager.enqueue(it) }
        roomMsgVm.setOnUserEnterListener { entranceManager.enqueueTopUp(it) }
        roomMsgVm.setOnRedPacketListener { addRedPacket(it) }
        roomMsgVm.setOnRedPacketBannerListener { bannerDispatcher.enqueue(it) }
        binding.tvHotRank.doubleCheckClick {
            LiveRoomRealtimeHotDialogFragment().also { it.listenerValue = this }.show(childFragmentManager, "LiveRoomRealtimeHotDialogFragment")
        }
    }

    override fun onDestroyView() {
        RoomManager.removeListener(trackDispatcher)
        RoomManager.removeListener(bannerDispatcher)
        super.onDestroyView()
    }

    private fun isVoiceRoom() = RoomManager.getRoomInfo()?.roomCategory == RoomCategory.AUDIO

    /** A voice room's seats, game seats, music float and more menu, with what they open. */
    private fun initAudioRoom() {
        binding.micSeatView.fragmentManager = childFragmentManager
        binding.micSeatView.bindLifecycleScope(viewLifecycleOwner.lifecycleScope)
        binding.audioSeatLayout.setFragmentManager(childFragmentManager)
        binding.audioSeatLayout.setLifecycleScope(viewLifecycleOwner.lifecycleScope)
        // An empty seat of the open game invites users into it.
        binding.audioSeatLayout.onPositionClick = { GameInviteDialogFragment().show(childFragmentManager, "GameInviteDialogFragment") }
        binding.musicStateView.doubleCheckClick {
            MusicPlayerPanelDialogFragment().show(childFragmentManager, "MusicPlayerPanelDialogFragment")
        }
        audioRoomVm.setInteractionCallback { openUserInfo(it, it == RoomManager.getRoomInfo()?.liverId) }
        audioRoomVm.getMusicFloat().observe(viewLifecycleOwner, UiActionObserver(this, 5))
        // A seat's "@" hands on its user's id: the chat input mentions the user by name.
        viewLifecycleOwner.lifecycleScope.launch {
            audioRoomVm.keywordFlow.collect { id -> mentionUser(binding.micSeatView.getSeatedUsers().firstOrNull { it.userId == id }?.maiUserVo?.nickname ?: id) }
        }
    }

    /**
     * The games that the host may open, beside the footer; a game's fast-match sheet opens it in
     * the room (GameOpenHandler), the chooser's button closes the row.
     */
    private fun showGameChoose() {
        createActivityVM<GameFastMatchViewModel>().obtainGameAnchorList(LifecycleCallback(viewLifecycleOwner.lifecycle, { games ->
            // A chooser empties itself as it collapses: the one before goes.
            (0 until binding.footerBar.childCount).map { binding.footerBar.getChildAt(it) }.filterIsInstance<GameChooseView>().forEach { binding.footerBar.removeView(it) }
            val chooser = GameChooseView(requireContext(), null)
            binding.footerBar.addView(chooser, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END))
            chooser.onCloseListener = { chooser.collapseLayout() }
            chooser.onItemClickListener = { game ->
                chooser.collapseLayout()
                GameFastMatchDialog.newInstance(2, game, RoomManager.getRoomInfo()?.roomId).apply { anchorStartGameFun = GameOpenHandler }
                    .show(childFragmentManager, "GameFastMatchDialog")
            }
            chooser.populateAnchors(games)
        }))
    }

    /** A voice room's more menu; its room-type choice switches the room between private and public. */
    fun showAudioMore() {
        AudioMoreDialog().apply {
            onDismissCallback = { switchAudioRoomType() }
        }.show(childFragmentManager, "AudioMoreDialog")
    }

    /** The voice room's switch between private (5) and public (7). */
    open fun switchAudioRoomType() {
        val type = if (RoomManager.getRoomInfo()?.roomType == 5) 7 else 5
        audioRoomVm.roomRequest(JSONObject().put("roomType", type)) { com.lin.baselib.retrofit.ServiceManager.audioRoomService.switchType(it) }
    }

    /** A voice room's seats as the server gives them: the seats and the game's seats show them. */
    fun showSeats(model: AudioSeatInfoModel) {
        binding.micSeatView.isRoomAdmin = model.isAdmin == 1
        binding.audioSeatLayout.setSeatList(model.maiDetailVos)
        binding.micSeatView.updateSeats(model.maiDetailVos)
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
    override fun mentionUser(nickname: String) = openInput(nickname)

    /** The room's chat input, with "@nickname " when one is given. */
    fun openInput(nickname: String) {
        LiveRoomInputV2Fragment().also { input ->
            if (nickname.isNotEmpty()) input.setMention(nickname)
            input.setOnMessageSent { addChat(it) }
            input.setPresenter(object : LiveRoomInputV2Fragment.InputPresenter {
                override fun close() = input.dismissAllowingStateLoss()
            })
        }.show(childFragmentManager, "LiveRoomInputV2Fragment")
    }

    /** A row of the room's chat, the list at its end. */
    fun addChat(msg: RoomChatMsg) {
        chatAdapter.addData(msg)
        binding.rvChat.scrollToPosition(chatAdapter.itemCount - 1)
    }

    /** Who may receive the panel's gifts: the host (a voice room adds its seats). */
    open fun giftRecipients(): List<GiftRecipientModel> {
        val room = RoomManager.getRoomInfo() ?: return emptyList()
        if (isVoiceRoom()) return binding.micSeatView.getGiftRecipients()
        return listOf(GiftRecipientModel(room.liverId, room.liverName, room.liverAvatar, GiftRecipientModel.RecipientInfo(0, true, true)))
    }

    /** The gift panel for the recipients; on the bag's tab with toBag. */
    fun openGiftPanel(recipients: List<GiftRecipientModel>, toBag: Boolean = false) {
        StatsHolder.setRecipients(recipients)
        LiveRoomGiftFragment().also {
            it.arguments = bundleOf("switch_package_tab" to toBag)
            it.setListener(giftListener)
        }.show(childFragmentManager, "LiveRoomGiftFragment")
    }

    override fun sendGift(userId: String, nickname: String, avatar: String) =
        openGiftPanel(listOf(GiftRecipientModel(userId, nickname, avatar, GiftRecipientModel.RecipientInfo(0, true, userId == RoomManager.getRoomInfo()?.liverId))))

    /** The next MP4 gift, once the one before has ended. */
    private fun playNextMp4() {
        val gift = mp4Gifts.poll() ?: return
        binding.mp4Player.startVideoGift(ConfigConstant.giftPath + File.separator, gift.giftId, gift.mp4Url)
    }

    /** A red packet's pendant; a tap opens it, its expiry takes it away. */
    private fun addRedPacket(info: RedPacketInfo) {
        if (info.roomId != RoomManager.getRoomInfo()?.roomId) return
        val view = RedPacketView(requireContext(), info)
        view.listener = object : RedPacketListener {
            override fun onRedPacketClick(id: String) {
                RedPacketOpenDialog().apply { arguments = bundleOf("red_packet_data_open_show" to info) }
                    .show(childFragmentManager, "RedPacketOpenDialog")
            }

            override fun onRedPacketExpired(id: String) {
                binding.redPacketContainer.removeView(view)
            }
        }
        binding.redPacketContainer.addView(view)
    }

    /** Coins short: the in-room top-up sheet, or (first) the first top-up's offer. */
    private fun openTopUp(first: Boolean) {
        if (first) {
            FirstTopUpFragment().apply { arguments = bundleOf("first_top_up_room_id" to (RoomManager.getRoom()?.roomId ?: "")) }
                .show(childFragmentManager, "firstTopUpFragment")
        } else {
            LiveRoomTopUpFragment.newInstance().show(childFragmentManager, "LiveRoomTopUpFragment")
        }
    }

    /** What the gift panel asks of the room. */
    private val giftListener = object : GiftListener {
        override fun selectRecipient(recipientId: Long) = Unit
        override fun onViewDestroyed() = Unit
        override fun onViewCleared() = Unit
        override fun onGiftTabChanged() = Unit
        override fun onDismissed() = Unit
        override fun sendComboGift(isComboMode: Boolean) = Unit
        override fun openPackage() = openGiftPanel(StatsHolder.recipients().toList(), true)
        override fun reset() = Unit
        override fun setVisible(visible: Boolean) = Unit
        override fun onErrorMessage(message: String) = toastMessage(message)
        override fun onInsufficientBalance() = openTopUp(true)
        override fun onRechargeRequired(show: Boolean) = openTopUp(false)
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

    /** The cover's list, which its observers replace (onCoverListChanged) or extend. */
    class DataHolder {
        private val dataList = ArrayList<Any?>()
        fun getDataList(): MutableList<Any?> = dataList
    }

    private val dataHolder = DataHolder()

    fun getDataHolder() = dataHolder

    /** The room dismissed (with its code): it closes. */
    fun dismissRoom(code: Int?) = RoomManager.closeRoom()

    companion object {
        @JvmStatic
        fun onCoverListChanged(fragment: BaseCoverFragment, list: ArrayList<*>?) {
            fragment.dataHolder.getDataList().apply { clear(); addAll(list.orEmpty()) }
        }

        /** The room changed: the header shows it again. */
        @JvmStatic
        fun onCoverChanged(fragment: BaseCoverFragment, value: Any?) {
            RoomManager.getCurrentRoom()?.let { (fragment.getHeaderView() as RoomHeaderView).bind(it) }
        }
    }
}

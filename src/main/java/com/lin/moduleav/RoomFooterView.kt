/*
 * A bottom toolbar for a room screen that holds two button sets: a live set for VIDEO rooms and an
 * audio set for every other category. The constructor registers the view with RoomManager and
 * AudioRoomManager, inflates the layout and sets role-based visibility. It also routes each button
 * tap to a nullable callback property that the host assigns. The view stays hidden until
 * onRoomInfoChanged picks the set from the room category, and onRoomClosed hides it again. The
 * game button's visibility comes from the shared StatsHolder.mode, the room category and the mic
 * state. onRoomReleased unregisters the view from both managers.
 */
package com.lin.moduleav

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.lin.baselib.bean.audioRoom.imIssued.MultipleAudioInviteIM
import com.lin.baselib.bean.audioRoom.net.AudioOperateResultModel
import com.lin.baselib.bean.game.GameOpenEntity
import com.lin.baselib.bean.room.EmojiModel
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadWebpLocalRes
import com.lin.baselib.util.UserInfoManager
import com.lin.libav.RoleCategory
import com.lin.libav.RoomCategory
import com.lin.moduleav.databinding.LiveRoomFootLayoutBinding
import audioroom.AudioRoomListener
import audioroom.AudioRoomManager
import room.RoomManager
import live.room.FooterViewWrapper
import room.RoomEventListener
import room.RoomInfo2
import stats.StatsHolder

class RoomFooterView : ConstraintLayout, FooterViewWrapper, RoomEventListener, AudioRoomListener {

    lateinit var binding: LiveRoomFootLayoutBinding

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // The footer starts hidden and only onRoomInfoChanged shows it, so no button set appears
        // before the room's category is known.
        visibility = View.GONE
        // Both managers keep this view as a listener until the room screen's end (onRoomReleased).
        RoomManager.addListener(this)
        AudioRoomManager.addListener(this)
        // Inflating with this view as root attaches the layout's children to the footer itself, so
        // bind finds the child views inside this view.
        binding = LiveRoomFootLayoutBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.live_room_foot_layout, this)
        )
        // The role is read only once, so the private-chat, task-center and gift visibilities set
        // from it here are never recomputed for the life of the view.
        val isAnchor = RoomManager.getRoleCategory() == RoleCategory.Liver
        binding.includeLiveFoot.ivLivePrivateChat.visibility = if (isAnchor) View.VISIBLE else View.GONE
        binding.includeLiveFoot.ivLiveTaskCenter.visibility = if (isAnchor) View.GONE else View.VISIBLE
        // Anchors have the live gift button hidden, so its animation is loaded only for viewers;
        // the audio gift button below loads it for every role.
        if (!isAnchor) {
            binding.includeLiveFoot.ivLiveSendGift.loadWebpLocalRes(context, R.mipmap.live_gift_anim)
        }

        binding.includeLiveFoot.ivLiveSendGift.visibility = if (isAnchor) View.GONE else View.VISIBLE
        binding.includeAudioFoot.ivAudioSendGift.loadWebpLocalRes(context, R.mipmap.live_gift_anim)

        binding.includeAudioFoot.ivAudioPrivateChat.visibility = if (isAnchor) View.VISIBLE else View.GONE

        // Each tap calls a callback property that may be null; until the host assigns one, the tap
        // does nothing.
        binding.ivTalk.doubleCheckClick {
            onTalkClick?.invoke()
        }
        binding.includeLiveFoot.ivLianMai.doubleCheckClick {
            onLianMaiClick?.invoke()
        }
        binding.includeLiveFoot.ivLiveGame.doubleCheckClick {
            onLiveGameClick?.invoke()
        }
        binding.includeLiveFoot.ivPK.doubleCheckClick {
            onPkClick?.invoke()
        }
        binding.includeLiveFoot.ivLivePrivateChat.doubleCheckClick {
            onPrivateChatClick?.invoke()
        }
        binding.includeLiveFoot.ivLiveTaskCenter.doubleCheckClick {
            onTaskCenterClick?.invoke()
        }
        binding.includeLiveFoot.ivLiveMore.doubleCheckClick {
            onMoreClick?.invoke()
        }
        // Both gift buttons share onSendGiftClick, just as the private-chat and more buttons each
        // share one callback across the two sets.
        binding.includeLiveFoot.ivLiveSendGift.doubleCheckClick {
            onSendGiftClick?.invoke()
        }
        binding.includeAudioFoot.ivAudioGame.doubleCheckClick {
            onAudioGameClick?.invoke()
        }
        binding.includeAudioFoot.ivAudioSendGift.doubleCheckClick {
            onSendGiftClick?.invoke()
        }
        binding.includeAudioFoot.ivAudioPrivateChat.doubleCheckClick {
            onPrivateChatClick?.invoke()
        }
        binding.includeAudioFoot.ivAudioMore.doubleCheckClick {
            onMoreClick?.invoke()
        }
        // The audio emoji button reports through onLianMaiClick, the same callback as the live
        // ivLianMai button.
        binding.includeAudioFoot.ivAudioEmoji.doubleCheckClick {
            onLianMaiClick?.invoke()
        }
    }

    override fun onRoomInfoChanged(roomInfo: RoomInfo2) {
        // Only VIDEO counts as the live layout, so any other category, or none, uses the audio
        // part.
        val isLand = roomInfo.roomCategory == RoomCategory.VIDEO
        val isAnchor = RoomManager.getRoleCategory() == RoleCategory.Liver
        binding.includeLiveFoot.root.visibility = if (isLand) View.VISIBLE else View.GONE
        binding.includeAudioFoot.root.visibility = if (isLand) View.GONE else View.VISIBLE
        binding.includeLiveFoot.talkSpace.visibility = if (isLand) View.VISIBLE else View.GONE
        binding.includeAudioFoot.talkSpace.visibility = if (isLand) View.GONE else View.VISIBLE
        // For example, a viewer in a robot VIDEO room gets ivLianMai hidden. The task red point
        // shows only for non-anchors, and only when taskRedPointShowCheck returns true.
        if (isLand) {
            binding.includeLiveFoot.ivLianMai.visibility = if (roomInfo.getIsRobot()) View.GONE else View.VISIBLE
            binding.includeLiveFoot.ivTaskRedPoint.visibility =
                if (!isAnchor && UserInfoManager.taskRedPointShowCheck()) View.VISIBLE else View.GONE
        } else {
            // Only anchors get the emoji button forced visible here; for other roles it keeps
            // whatever onSeatUpdated or onSeatLeft last set.
            if (isAnchor) {
                binding.includeAudioFoot.ivAudioEmoji.visibility = View.VISIBLE
            }
        }
        // ivPK is touched only for anchors in VIDEO rooms. With user type 1 and roomType 3 it
        // shows; with roomType 4, or with a null userInfo (type is not 1), it is hidden.
        if (RoomManager.getRoleCategory() == RoleCategory.Liver && roomInfo.roomCategory == RoomCategory.VIDEO) {
            binding.includeLiveFoot.ivPK.visibility =
                if (UserInfoManager.userInfo?.type == 1 && roomInfo.roomType != 4) View.VISIBLE else View.GONE
        }

        // Runs after the category is known, because getGameButton chooses the button from the
        // current room's category.
        updateGameButtonVisibility()

        visibility = View.VISIBLE

    }

    override fun onRoomUpdated(roomInfo: RoomInfo2) {
    }

    override fun onRoomJoined(roomInfo: RoomInfo2) {
    }

    /**
     * Click callbacks assigned by the host; a null value means the matching tap is ignored.
     */
    var onTalkClick: (() -> Unit)? = null
    var onLianMaiClick: (() -> Unit)? = null
    var onAudioGameClick: (() -> Unit)? = null
    var onPrivateChatClick: (() -> Unit)? = null
    var onMoreClick: (() -> Unit)? = null
    var onSendGiftClick: (() -> Unit)? = null
    var onLiveGameClick: (() -> Unit)? = null
    var onTaskCenterClick: (() -> Unit)? = null
    var onCategoryChanged: ((RoomCategory) -> Unit)? = null

    var onPkClick: (() -> Unit)? = null

    override fun asView(): View = this


    override fun onSeatsRefreshed() {
    }

    /**
     * Anchors keep ivLianMai in place but disabled, with a dark icon. Viewers instead have it
     * shown or hidden, which a later onRoomInfoChanged in a non-robot VIDEO room may reverse by
     * showing it again.
     */
    fun updateLianMaiState(enable: Boolean) {
        if (RoomManager.getRoleCategory() == RoleCategory.Liver) {
            binding.includeLiveFoot.ivLianMai.isEnabled = enable
            binding.includeLiveFoot.ivLianMai.setImageResource(if (enable) R.mipmap.live_lianmai else R.mipmap.live_lianmai_dark)
        } else {
            binding.includeLiveFoot.ivLianMai.visibility = if (enable) View.VISIBLE else View.GONE
        }
    }

    override fun onRoomRefreshed() {
    }

    override fun onSeatChanged(index: Int) {
    }

    override fun onMuteChanged(mute: Boolean) {
    }

    override fun onMicOpened(data: AudioOperateResultModel, isAdmin: Boolean) {
    }

    override fun onRoomStarted(roomInfo: RoomInfo2) {
    }

    override fun onRoomEnded() {
    }

    override fun onGameClosed() {
    }

    override fun onRoomReset() {
    }

    override fun onMusicFileChanged(path: String) {
    }

    /**
     * Only anchors are affected; for any other role this call changes nothing.
     */
    fun updateTalkVisibility(show: Boolean) {
        if (RoomManager.getRoleCategory() == RoleCategory.Liver) {
            binding.includeLiveFoot.liveTalk.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only the talk space of the current category is toggled; with no room, or another category,
     * only ivTalk changes.
     */
    fun showTalkButton(show: Boolean) {
        binding.ivTalk.visibility = if (show) View.VISIBLE else View.GONE
        when (RoomManager.getRoom()?.roomCategory) {
            RoomCategory.VIDEO -> binding.includeLiveFoot.talkSpace.visibility = if (show) View.VISIBLE else View.GONE
            RoomCategory.AUDIO -> binding.includeAudioFoot.talkSpace.visibility = if (show) View.VISIBLE else View.GONE
            else -> {
            }
        }
    }

    /**
     * The view is hidden but stays registered with both managers until onRoomReleased.
     */
    override fun onRoomClosed(roomInfo: RoomInfo2) {
        visibility = View.GONE
    }

    override fun onSeatStatusCleared(status: Int) {
    }

    /**
     * The emoji button follows the last seat change: shown when a seat is taken, hidden when one
     * is left.
     */
    override fun onSeatUpdated(data: AudioOperateResultModel) {
        binding.includeAudioFoot.ivAudioEmoji.visibility =  View.VISIBLE
    }

    /**
     * Hides the emoji button for every role, including anchors, until onRoomInfoChanged shows it
     * again for an anchor in an audio room.
     */
    override fun onSeatLeft(data: AudioOperateResultModel?) {
        binding.includeAudioFoot.ivAudioEmoji.visibility =  View.GONE
    }

    override fun onIntegralUpdated(index: Int, volume: Double, userId: String, isMute: Int) {

    }

    override fun onRoomExited() {

    }

    override fun onSeatInvited(remain: Int) {

    }

    override fun onEmojiReceived(emoji: EmojiModel) {
    }

    /**
     * With mode 1 in an AUDIO room with the mic enabled, the button is hidden; with mode 1 in a
     * VIDEO room, it is shown; with any other mode, it is hidden. With no room, getGameButton
     * returns null and nothing changes.
     */
    fun updateGameButtonVisibility() {
        val gameButton = getGameButton()
        gameButton?.visibility =
        if (StatsHolder.mode != 1) View.GONE else if (RoomManager.getRoom()?.roomCategory == RoomCategory.AUDIO && AudioRoomManager.isMicEnabled()) View.GONE else View.VISIBLE
    }

    /** The room has games: the game button shows (StatsHolder.mode 1). */
    fun showGameIcon() {
        // The mode must be set before recomputing, since updateGameButtonVisibility reads it.
        // StatsHolder is shared, so the value outlives this view.
        StatsHolder.mode = 1
        updateGameButtonVisibility()
    }

    /**
     * Replaces both the PK icon and its enabled state, which onRoomInfoChanged never resets.
     */
    fun setPkButtonState(@DrawableRes icon:Int,isEnable:Boolean){
        binding.includeLiveFoot.ivPK.setImageResource(icon)
        binding.includeLiveFoot.ivPK.isEnabled = isEnable
    }

    /**
     * Returns the button's horizontal centre in its parent's coordinates, for example left 100 and
     * right 160 give 130. It returns 0 when there is no room or the category is neither VIDEO nor
     * AUDIO.
     */
    fun getGameCenterX(): Int {
        val gameButton = getGameButton()
        gameButton ?: return 0
        return gameButton.left + (gameButton.right - gameButton.left) / 2
    }

    /**
     * Returns null when there is no room or the category is neither VIDEO nor AUDIO; callers treat
     * null as having no game button.
     */
    fun getGameButton(): ImageView? {
        //try get ImageView of game button
        val gameButton = when (RoomManager.getRoom()?.roomCategory) {
            RoomCategory.VIDEO -> binding.includeLiveFoot.ivLiveGame
            RoomCategory.AUDIO -> binding.includeAudioFoot.ivAudioGame
            else -> null
        }
        return gameButton
    }

    /**
     * After this call no room or audio events reach the view, so it must run when the room screen
     * ends for both managers to drop their references to it.
     */
    override fun onRoomReleased() {
        RoomManager.removeListener(this)
        AudioRoomManager.removeListener(this)
    }

    override fun onRoomResumed() {
    }
    override fun onMicStateChanged(isConnected: Boolean) {
    }

    override fun onRoomLeft(roomInfo: RoomInfo2) {
    }

    override fun onSpeakersUpdated(speakers: ArrayList<String>) {

    }

    override fun onRoomPaused() {

    }

    override fun onMicClosed(data: AudioOperateResultModel, isAdmin: Boolean) {
    }

    override fun onSeatCleared(data: AudioOperateResultModel?) {
    }

    override fun onGameOpened(gameOpenData: GameOpenEntity) {
    }

    override fun onScoresUpdated(data: List<MultipleAudioInviteIM.Score>) {
    }
}

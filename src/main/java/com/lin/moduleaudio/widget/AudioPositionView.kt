/*
 * Shows an audio room's host slot and a four-column grid of eight seats, and keeps both in step
 * with events from RoomEventListener and AudioRoomListener. Seat index 0 is the host, and seat
 * index n (1 to 8) is adapter position n - 1. emojiQueues and integralList are indexed by seat
 * index, so each holds slots 0 to 8. updateSeats loads a whole seat list, while the single-seat
 * callbacks change adapter entries in place and redraw one item or one child view. Seat loading,
 * emoji turns, speaking waves and the delayed position reading all run in the scope passed to
 * bindLifecycleScope, so none of them happens before that call.
 */
package com.lin.moduleaudio.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audioroom.AudioRoomListener
import audioroom.AudioRoomManager
import com.lin.baselib.bean.audioRoom.IntegralBean
import com.lin.baselib.bean.audioRoom.PositionBean
import com.lin.baselib.bean.audioRoom.imIssued.MultipleAudioInviteIM
import com.lin.baselib.bean.audioRoom.net.AudioOperateResultModel
import com.lin.baselib.bean.audioRoom.net.MaiDetailVo
import com.lin.baselib.bean.audioRoom.net.MaiUserVo
import com.lin.baselib.bean.game.GameOpenEntity
import com.lin.baselib.bean.gift.GiftRecipientModel
import com.lin.baselib.bean.room.EmojiModel
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadWebpImageByUrl
import com.lin.baselib.loadWebpLocalRes
import com.lin.baselib.clearLoad
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.util.ViewUtil
import com.lin.libav.RoleCategory
import com.lin.libav.RoomCategory
import com.lin.moduleaudio.R
import com.lin.moduleaudio.adpater.AudioUserWheatAdapter
import com.lin.moduleaudio.databinding.ViewAudioPositionBinding
import com.lin.moduleaudio.dialog.AudioInteractionDialog
import com.lin.moduleaudio.dialog.AudioRoomPointsDescDialog
import app.elbezo.ScoreFormatter
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ItemChildClickListener
import room.RoomManager
import room.RoomEventListener
import room.RoomInfo2

/**
 * Registers itself with RoomManager and AudioRoomManager while it is being constructed, and
 * unregisters only in onRoomReleased.
 */
class AudioPositionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, 0), RoomEventListener, AudioRoomListener {

    /**
     * Both animators are kept so that onRoomLeft can cancel a game slide that is still running.
     */
    private var slideInAnimator: ObjectAnimator? = null
    private var slideOutAnimator: ObjectAnimator? = null
    private var sliding = false
    /**
     * The host's user, taken from the first entry that updateSeats receives. Host emojis, speaking
     * waves, gift recipients and host taps all read it, and it is cleared only when the view
     * leaves an audio room.
     */
    private var currentUser: MaiUserVo? = null
    /**
     * Set in init and not cleared afterwards.
     */
    private var binding: ViewAudioPositionBinding? = null

    /**
     * Drops a seat's pending emojis and hides its emoji view, which sits at adapter position index
     * - 1. When no view comes back, the method returns before it touches the queue, so the queue
     * keeps its emojis. A showEmojiSequence still waiting in its delay then hides the view, polls
     * the empty queue and stops.
     */
    private fun clearEmojiAt(model: AudioOperateResultModel?) {
        if (model == null || binding == null) return
        val view = adapter.getViewByPosition(model.index - 1, R.id.ivEmoji) ?: return
        emojiQueues[model.index].clear()
        view.visibility = GONE
    }

    /**
     * Grid adapter for seats 1 to 8, so entry i is seat i + 1. The host never appears in its data.
     */
    private val adapter: AudioUserWheatAdapter by lazy { AudioUserWheatAdapter() }

    /**
     * Reused buffer handed to adapter.setNewData; it is cleared and refilled on every update.
     */
    private val seatList: ArrayList<MaiDetailVo> by lazy { arrayListOf() }

    /**
     * Returns the view to an empty room. The host slot shows the loading avatar, no name, score
     * "0" and no mic icon. The seat list reaches the adapter only through updateSeats, which does
     * nothing until a scope is bound, and no scope is bound yet when init calls this.
     */
    private fun resetSeats() {
        binding?.let {
            it.clLiverPosition.ivMic.visibility = View.GONE
            it.clLiverPosition.ivAvatar.setAvatarAndLevelAudio(R.drawable.loading, 1)
            it.clLiverPosition.tvName.text = ""
            it.clLiverPosition.tvScore.text = "0"
        }
        val list = arrayListOf<MaiDetailVo>()
        integralList.clear()
        // Runs for index 0 to 8, and index 8 adds no seat. The grid therefore gets eight empty
        // seats (user id "-1"), while integralList gets nine zero slots and nine emoji queues are
        // appended, so that seat index equals list index. Lookups use indexes 0 to 8 only.
        for (index in 0 until 9) {
            if (index != 8) list.add(MaiDetailVo(index + 1, 0, null, "-1"))
            integralList.add(IntegralBean(index, 0, 0.0))
            emojiQueues.add(ConcurrentLinkedQueue())
        }
        updateSeats(list)
    }

    /**
     * Holds the last accepted score and batch number for each seat index, with 0 for the host.
     * onIntegralUpdated compares batchNum against it to drop stale updates.
     */
    private val integralList: ArrayList<IntegralBean> by lazy { arrayListOf() }
    /**
     * Holds the avatar centres as offsets from the screen centre, host first. The instance itself
     * is handed to onPositionsChanged, so a listener sees it cleared and refilled by a later
     * refresh.
     */
    private val speakerPositions: CopyOnWriteArrayList<PositionBean> by lazy { CopyOnWriteArrayList() }

    /**
     * Called on the main thread once refreshSpeakerPositions has read a grid that appears laid
     * out.
     */
    var onPositionsChanged: ((List<PositionBean>) -> Unit)? = null

    /**
     * Waits 1.5 s for layout, then records each avatar centre relative to the screen centre, in
     * audio rooms only. centreY is half the screen height when the parent fills the screen, and
     * otherwise half the height left after the navigation bar. With fewer than four entries, or
     * seats 1 and 2 at the same x, the method calls itself again 1.5 s later, with no retry limit.
     * A non-audio room or a missing binding ends the retries, and nothing runs without a bound
     * scope.
     */
    private fun refreshSpeakerPositions() {
        lifecycleScope?.launch(Dispatchers.Main) {
            HahaLogUtil.d("结果", "执行")
            delay(1500)
            val roomInfo = RoomManager.instance.getCurrentRoomInfo()
            if (roomInfo?.roomCategory == RoomCategory.AUDIO) {
                speakerPositions.clear()
                val centerX = ViewUtil.getScreenWidth(AppCache.getContext()) / 2
                val centerY =
                    if ((parent as View).height == ViewUtil.getScreenHeight(AppCache.getContext()))
                        ViewUtil.getScreenHeight(AppCache.getContext()) / 2
                    else
                        (ViewUtil.getScreenHeight(AppCache.getContext()) - AppInfoUtil.getNavigationBarHeight()) / 2


                HahaLogUtil.d("结果", "centerX-" + centerX + "---centerY-" + centerY)
                val binding = binding
                if (binding != null) {
                    val location = IntArray(2)
                    binding.clLiverPosition.ivAvatar.getLocationOnScreen(location)
                    var liveView = location[0].toFloat() + binding.clLiverPosition.ivAvatar.width / 2
                    var liveViewY = location[1].toFloat() + binding.clLiverPosition.ivAvatar.width / 2


                    // While a game is open, onGameOpened has moved the whole view one screen width
                    // to the right, so that width is taken back off to give the resting position.
                    if (AudioRoomManager.isGameOpen()) {
                        liveView -= ViewUtil.getScreenWidth(AppCache.getContext())
                    }
                    liveViewY -= centerY

                    // Each PositionBean holds the avatar centre as an offset from the screen
                    // centre, plus that y offset raised by 50 dp. The y centre is the top plus
                    // half the width. Example: on a 1080 px wide screen, an avatar at left 100 px
                    // and 80 px wide has x 140 and dx -400; with the game open a further screen width is
                    // subtracted, giving -1480. The host is always entry 0, and seats follow in
                    // adapter order.
                    speakerPositions.add(
                        PositionBean(
                            liveView - centerX,
                            liveViewY,
                            liveViewY - ViewUtil.dip2px(50f)

                        )
                    )
                    HahaLogUtil.d("结果", "添加主播")
                    // Positions whose avatar view isn't bound are skipped, so later entries move
                    // up and the list index no longer equals the seat index.
                    for ((index, _) in adapter.data.withIndex()) {
                        val view = adapter.getViewByPosition(index, R.id.ivAvatar)
                        if (view != null) {
                            val viewLocation = IntArray(2)
                            view.getLocationOnScreen(viewLocation)
                            var viewX = viewLocation[0].toFloat() + view.width / 2
                            val viewY = viewLocation[1].toFloat() + view.width / 2
                            if (AudioRoomManager.isGameOpen()) {
                                viewX -= ViewUtil.getScreenWidth(AppCache.getContext())
                            }
                            speakerPositions.add(
                                PositionBean(
                                    viewX - centerX,
                                    viewY - centerY,
                                    viewY - centerY - ViewUtil.dip2px(50f)
                                )
                            )
                            HahaLogUtil.d("结果", "添--" + viewX)
                        }
                    }
                    // Example: the host plus eight laid-out seats gives nine entries, and seats 1
                    // and 2 sit in different columns, so their dx values differ and listeners are
                    // told. An equal dx is read as a grid that isn't laid out yet.
                    if (speakerPositions.size > 3 && speakerPositions[1].dx != speakerPositions[2].dx) {
                        HahaLogUtil.d(
                            "位置",
                            speakerPositions.size.toString() + "-----" + speakerPositions.getOrNull(6)?.dx + "---" + ViewUtil.getScreenWidth(AppCache.getContext())
                        )
                        onPositionsChanged?.invoke(speakerPositions)
                    } else {
                        refreshSpeakerPositions()
                    }

                }
            }
        }
    }

    /**
     * Holds one FIFO queue per seat index, with 0 for the host. The head stays in its queue while
     * it is on screen and is polled only after its 4 seconds.
     */
    private val emojiQueues: ArrayList<ConcurrentLinkedQueue<EmojiModel>> by lazy { arrayListOf() }

    // Shows the queued emojis of a seat one after another, 4 seconds each
    private suspend fun showEmojiSequence(index: Int) {
        // A visible emoji view means a turn is already running for that seat, so a second call
        // returns at once and the running turn picks up new entries. Example: three emojis arrive
        // quickly for seat 3. The first call shows #1 and the next two calls return, then #1, #2
        // and #3 show for 4 s each, 12 s in all. The method calls itself after each emoji until
        // peek finds the queue empty.
        val bindings = binding ?: return

        // Seat n's emoji view is at adapter position n - 1; index 0 uses the host slot below.
        if (index != 0) {
            val rootView = adapter.getViewByPosition(index - 1, R.id.ivEmoji)
            if (rootView == null || rootView.visibility != GONE) return
            val emoji = emojiQueues[index].peek() ?: return
            rootView.visibility = VISIBLE
            (rootView as ImageView).loadWebpImageByUrl(context, emoji.gifUrl)
            delay(4000)
            rootView.visibility = GONE
            emojiQueues[index].poll()
            HahaLogUtil.d("表情", emoji.gifUrl.toString())
            showEmojiSequence(index)
            return
        }

        if (bindings.clLiverPosition.ivEmoji.visibility != GONE) return
        val emoji = emojiQueues[index].peek() ?: return
        bindings.clLiverPosition.ivEmoji.visibility = VISIBLE
        bindings.clLiverPosition.ivEmoji.loadWebpImageByUrl(context, emoji.gifUrl)
        delay(4000)
        bindings.clLiverPosition.ivEmoji.visibility = GONE
        emojiQueues[0].poll()
        HahaLogUtil.d("表情", emoji.gifUrl.toString())
        showEmojiSequence(index)
    }

    /**
     * Listeners are registered before the binding exists, so the callbacks reach views through
     * binding?. The host avatar starts with the logged-in user's avatar, if there is one, until
     * updateSeats supplies a host.
     */
    init {
        RoomManager.instance.addRoomListener(this)
        AudioRoomManager.addListener(this)
        binding = ViewAudioPositionBinding.inflate(LayoutInflater.from(context), this, true)
        UserInfoManager.getUserInfo()?.let { user ->
            binding!!.clLiverPosition.ivAvatar.setAvatarAndLevelAudio(user.avatar, 1, "", false)
        }

        binding!!.rvSeats.layoutManager = GridLayoutManager(context, 4)
        binding!!.rvSeats.adapter = adapter

        // Fills the score and emoji slots that later callbacks index into; the seats themselves
        // wait for a bound scope.
        resetSeats()

        adapter.setOnItemChildClickListener(ItemChildClickListener(this, 5))
        binding!!.clLiverPosition.ivAvatar.doubleCheckClick(AudioPositionClickListener(this))


    }

    /**
     * The only place this view unregisters from both managers; after this call no further room
     * events reach it.
     */
    override fun onRoomReleased() {
        RoomManager.instance.removeRoomListener(this)
        AudioRoomManager.removeListener(this)
    }

    /**
     * Only a plain user (RoleCategory.User) loses the view when the room closes; any other role
     * keeps it.
     */
    override fun onRoomClosed(roomInfo: RoomInfo2) {
        if (RoomManager.instance.getRoleCategory() == RoleCategory.User) {
            visibility = GONE
        }
    }

    /**
     * Every dialog the companion functions open needs this, and while it is null those calls do
     * nothing.
     */
    var fragmentManager: FragmentManager? = null

    /** Whether the user is one of the room's admins (who act on seats as the host does). */
    var isRoomAdmin = false
    var onSeatSelected: ((Int) -> Unit)? = null
    var onTextCallback: ((String) -> Unit)? = null
    /**
     * While this is null, every launch below is skipped: seat loading, emoji turns, speaking waves
     * and position reading.
     */
    private var lifecycleScope: LifecycleCoroutineScope? = null

    /**
     * Call this before updateSeats, because that method does nothing without a scope.
     */
    fun bindLifecycleScope(lifecycleScope: LifecycleCoroutineScope) {
        this.lifecycleScope = lifecycleScope
    }

    /**
     * Stops any game slide and puts the view back at translationX 0, then for an audio room
     * returns to empty seats and clears the host. Emoji queues are emptied and all emoji views
     * hidden for every room type, and a turn still in its delay then finds its queue empty and
     * stops.
     */
    override fun onRoomLeft(roomInfo: RoomInfo2) {
        slideInAnimator?.cancel()
        slideOutAnimator?.cancel()
        if (translationX != 0f) translationX = 0f
        if (roomInfo.roomCategory == RoomCategory.AUDIO) {
            resetSeats()
            currentUser = null
        }
        emojiQueues.forEach {
            it.clear()
        }
        binding?.let {
            it.clLiverPosition.ivEmoji.visibility = GONE
            adapter.data.forEachIndexed { index, _ ->
                val view = adapter.getViewByPosition(index, R.id.ivEmoji)
                if (view != null) {
                    view.visibility = GONE
                }
            }
        }
    }

    /**
     * seatIndex counts from 1, and 0 or out-of-range values are ignored. Only maiStatus is reset;
     * the seat's occupant stays.
     */
    override fun onSeatStatusCleared(seatIndex: Int) {
        if (adapter.data.size > seatIndex - 1 && seatIndex - 1 >= 0) {
            adapter.data[seatIndex - 1].maiStatus = 0
            adapter.notifyItemChanged(seatIndex - 1)
        }
    }

    /**
     * Spacing for a four-column grid. The 14 dp value, held in rightMargin, goes on the outer side
     * of the first and last columns, and 2 dp goes everywhere else. Example: position 4 is column
     * 0 and gets left 14 dp and right 2 dp, while position 7 is column 3 and gets left 2 dp and
     * right 14 dp.
     */
    inner class GridItemDecoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val rightMargin = ViewUtil.dip2px(14f)
            val leftMargin = ViewUtil.dip2px(2f)
            val itemPosition = parent.getChildAdapterPosition(view)

            // RecyclerView.NO_POSITION (-1) gives -1 here, so it matches no branch and the rect is
            // left as it was passed in.
            when (itemPosition % 4) {
                0 -> {
                    outRect.set(rightMargin, 0, leftMargin, 0)
                }

                1 -> {
                    outRect.set(leftMargin, 0, leftMargin, 0)

                }

                2 -> {
                    outRect.set(leftMargin, 0, leftMargin, 0)
                }

                3 -> {
                    outRect.set(leftMargin, 0, rightMargin, 0)
                }
            }

        }
    }

    /**
     * Slides the view back from one screen width to 0 over 1.1 s, reversing onGameOpened.
     */
    override fun onGameClosed() {
        slideOutAnimator =
            ObjectAnimator.ofFloat(this, "translationX", ViewUtil.getScreenWidth(AppCache.getContext()).toFloat(), 0f).apply {
                setDuration(1100)
                interpolator = OvershootInterpolator()
                start()
            }
    }

    override fun onRoomReset() {}
    override fun onRoomPaused() {}
    override fun onSeatChanged(index: Int) {}
    override fun onMuteChanged(status: Boolean) {}
    override fun onMusicFileChanged(filePath: String) {}
    override fun onRoomResumed() {}
    override fun onRoomRefreshed() {}
    override fun onRoomStarted(iRoomInfo: RoomInfo2) {}
    override fun onRoomEnded() {}
    override fun onRoomUpdated(iRoomInfo: RoomInfo2) {}
    override fun onSeatsRefreshed() {}

    /**
     * Hides the seat's emoji and drops its queue; clearEmojiAt explains when the queue is left
     * alone.
     */
    override fun onSeatCleared(model: AudioOperateResultModel?) {
        clearEmojiAt(model)
    }

    /**
     * Index 0 is handled only when the local user is the host (RoleCategory.Liver): the host's
     * mikeStatus becomes 1 and ivMic, which shows while mikeStatus is 0, is hidden. For any other
     * role an index-0 event fails the bounds check and changes nothing. Seats 1 to 8 get
     * mikeStatus 1, and also mikeAdmin 1 when isAdmin is set.
     */
    override fun onMicOpened(model: AudioOperateResultModel, isAdmin: Boolean) {
        if (model.index == 0 && RoomManager.instance.getRoleCategory() == RoleCategory.Liver) {
            currentUser?.let {
                it.mikeStatus = 1
                binding?.clLiverPosition?.ivMic?.visibility = GONE
            }
            return
        }
        if (adapter.data.size > (model.index - 1) && model.index - 1 >= 0) {
            if (isAdmin) {
                adapter.data[model.index - 1].maiUserVo?.mikeAdmin = 1
            }
            adapter.data[model.index - 1].maiUserVo?.mikeStatus = 1
            adapter.notifyItemChanged(model.index - 1)
        }
    }

    override fun onEmojiReceived(emojiModel: EmojiModel) {
        // While the game is open no emoji is queued or shown.
        if (AudioRoomManager.isGameOpen()) return
        // The sender is matched against the host first, then against each seat's userId. A match
        // at adapter position i queues the emoji to emojiQueues[i + 1], and a sender found nowhere
        // is dropped. Needs a bound scope.
        lifecycleScope?.launch(Dispatchers.Main) {
            withContext(Dispatchers.Main) {
                var foundPosition = -1

                val user = currentUser
                if (user != null && user.userId == emojiModel.userId) {
                    foundPosition = 0
                    HahaLogUtil.d("表情", "111")

                    emojiQueues[0].add(emojiModel)
                }

                if (foundPosition == -1) {
                    HahaLogUtil.d("表情", "222")

                    for ((i, list) in adapter.data.withIndex()) {
                        HahaLogUtil.d("表情", "333")

                        if (list.userId == emojiModel.userId) {
                            HahaLogUtil.d("表情", "444")

                            foundPosition = i + 1
                            emojiQueues[foundPosition].add(emojiModel)
                            break
                        }
                    }
                }

                if (foundPosition != -1) {
                    // The search and showEmojiSequence both run on Main, since they touch the
                    // adapter data and views.
                    withContext(Dispatchers.Main) {
                        showEmojiSequence(foundPosition)
                    }
                }
            }
        }
    }

    override fun onRoomExited() {}

    override fun onMicStateChanged(isEnabled: Boolean) {}
    /**
     * Returns the grid entries whose userId isn't the empty marker "-1". The host is not included,
     * since the adapter holds seats only.
     */
    fun getSeatedUsers(): List<MaiDetailVo> {
        val result = mutableListOf<MaiDetailVo>()
        adapter.data.forEachIndexed { _, positionInfo ->
            if (positionInfo?.userId != "-1") {
                result.add(positionInfo)
            }
        }
        return result
    }
    /**
     * Lists everyone except the logged-in user who can receive a gift. The host comes first, if
     * there is one, with the third RecipientInfo flag true, then each occupied seat in grid order
     * with that flag false. Missing names and avatars fall back to empty strings.
     */
    fun getGiftRecipients(): MutableList<GiftRecipientModel> {
        val mySelfUserId = UserInfoManager.getUserInfo()?.userId ?: ""
        val result = mutableListOf<GiftRecipientModel>()
        // ?: binds tighter than !=, so the elvis result, not the null check, is what gets compared
        // with the user's own id.
        if (currentUser != null && currentUser?.userId ?: "" != mySelfUserId) {

            result.add(
                GiftRecipientModel(
                    currentUser?.userId ?: "",
                    currentUser?.nickname ?: "",
                    currentUser?.avatar ?: "",
                    GiftRecipientModel.RecipientInfo(
                        currentUser?.maiIndex ?: 0,
                        false,
                        true
                    )
                )
            )
        }

        adapter.data.forEachIndexed { _, positionInfo ->
            val maiUserVo = positionInfo.maiUserVo
            // Whether a seat is occupied is read from positionInfo.userId, while the recipient's
            // details come from maiUserVo.
            if (positionInfo.userId != "-1" && positionInfo.userId != mySelfUserId) {
                result.add(
                    GiftRecipientModel(
                        maiUserVo?.userId ?: "",
                        maiUserVo?.nickname ?: "",
                        maiUserVo?.avatar ?: "",
                        GiftRecipientModel.RecipientInfo(
                            positionInfo.maiIndex,
                            false,
                            false
                        )
                    )
                )
            }
        }
        return result
    }
    override fun onGameOpened(gameOpenData: GameOpenEntity) {
        slideInAnimator =
            ObjectAnimator.ofFloat(this, "translationX", 0f, ViewUtil.getScreenWidth(AppCache.getContext()).toFloat()).apply {
                setDuration(1100)
                interpolator = AnticipateOvershootInterpolator()
                start()
            }
    }

    /**
     * Applies a full seat list on the main thread. When the first entry is occupied, its user
     * becomes the host: name, formatted score, mic icon (shown while mikeStatus is 0), avatar and
     * frame are set, and the remaining entries fill the grid. Otherwise the whole list fills the
     * grid and currentUser keeps its last value. If the first entry is occupied but has no
     * maiUserVo, the grid keeps its previous seats.
     */
    fun updateSeats(data: List<MaiDetailVo>) {
        lifecycleScope?.launch(Dispatchers.Main) {
            HahaLogUtil.d("数据更新", Thread.currentThread().name.toString())
            binding?.let { binding ->

                if (data.isNotEmpty() && data[0].userId != "-1") {
                    data[0].maiUserVo?.let {
                        currentUser = it
                        binding.clLiverPosition.tvName.text = it.nickname
                        binding.clLiverPosition.tvName.isVisible = true
                        binding.clLiverPosition.tvScore.isVisible = true
                        binding.clLiverPosition.tvScore.text = ScoreFormatter.format(currentUser?.integralValue ?: 0.0)
                        if (it.mikeStatus == 0) {
                            binding.clLiverPosition.ivMic.isVisible = true
                        } else {
                            binding.clLiverPosition.ivMic.isVisible = false
                        }
                        binding.clLiverPosition.ivAvatar
                            .setAvatarAndLevelAudio(it.avatar ?: "", 1, it.pictureFrameUrl ?: "", false)

                        // subList is a view on data; addAll copies its entries, so seatList
                        // doesn't follow later changes to data.
                        seatList.clear()
                        seatList.addAll(data.subList(1, data.size))
                    }
                } else {
                    seatList.clear()
                    seatList.addAll(data)
                }
                adapter.setNewData(seatList)
            }

            //刷新完一定会执行一下
            withContext(Dispatchers.IO) {
                // Compares the logged-in user with every entry, host included, and publishes the
                // result through AudioRoomManager.setOnSeat. return@forEach only skips to the next
                // entry, so the loop runs to the end and inSeat stays true once it is set.
                UserInfoManager.getUserInfo()?.let { user ->
                    var inSeat = false
                    data.forEach {
                        if (it.userId == user.userId) {
                            inSeat = true
                            return@forEach
                        }
                    }
                    AudioRoomManager.setOnSeat(inSeat)
                }

            }

        }
    }

    /**
     * Positions are read only while the list is empty, and only refreshSpeakerPositions clears it.
     * Once an audio room has filled the list, later joins don't read positions again.
     */
    override fun onRoomJoined(iRoomInfo: RoomInfo2) {
        if (speakerPositions.isEmpty() && iRoomInfo.roomCategory == RoomCategory.AUDIO) {
            refreshSpeakerPositions()
        }
    }

    /**
     * Starts the 4-second speaking animation for the host and for each seat named in speakers. An
     * id that parses to 0 stands for the local user and counts only while
     * AudioRoomManager.isMicEnabled(). Other ids are compared with each user's userCode, and
     * s.toInt() throws on an id that isn't a whole number.
     */
    override fun onSpeakersUpdated(speakers: ArrayList<String>) {
        for (s in speakers) {
            // Without a host user, the whole host pass is skipped.
            val user = currentUser ?: continue
            // When the local user is the host, only id 0 lights the host wave; for any other role,
            // the host's userCode must be among the ids.
            if (RoomManager.instance.getRoleCategory() == RoleCategory.Liver) {
                if (s.toInt() == 0 && AudioRoomManager.isMicEnabled()) {
                    // A visible wave means an animation is already running, so only one 4-second
                    // run happens at a time.
                    if (binding?.clLiverPosition?.ivWave != null && binding?.clLiverPosition?.ivWave?.visibility == GONE) {
                        binding?.clLiverPosition?.ivWave?.isVisible = true
                        binding?.clLiverPosition?.ivWave?.let { ivWave ->
                            lifecycleScope?.launch(Dispatchers.Main) {
                                ivWave.loadWebpLocalRes(ivWave.context, R.mipmap.talking)
                                delay(4000L)
                                ivWave.clearLoad(ivWave.context)
                                ivWave.visibility = GONE
                            }
                        }
                    }
                }

            } else if (user.userCode == s && binding?.clLiverPosition?.ivWave != null && binding?.clLiverPosition?.ivWave?.visibility == GONE) {
                binding?.clLiverPosition?.ivWave?.isVisible = true
                binding?.clLiverPosition?.ivWave?.let { ivWave ->
                    lifecycleScope?.launch(Dispatchers.Main) {
                        ivWave.loadWebpLocalRes(ivWave.context, R.mipmap.talking)
                        delay(4000L)
                        ivWave.clearLoad(ivWave.context)
                        ivWave.visibility = GONE
                    }
                }
                break
            }
        }

        // For each seat, the first id that starts an animation ends that seat's pass, because
        // return@forEachIndexed moves on to the next seat. showVoiceWave also marks a running
        // animation in the id-0 case.
        adapter.data.forEachIndexed { i, list ->
            list.maiUserVo?.let { user ->
                for (s in speakers) {
                    // When the mic is off, id 0 falls through to the userCode comparison below.
                    if (s.toInt() == 0 && AudioRoomManager.isMicEnabled()) {
                        UserInfoManager.getUserInfo()?.let {
                            if (it.userId == user.userId && !user.showVoiceWave) {
                                val view = binding?.let { it1 ->
                                    adapter.getViewByPosition(i, R.id.ivWebp)
                                }
                                if (view != null && view.visibility == GONE) {
                                    user.showVoiceWave = true
                                    view.isVisible = true
                                    lifecycleScope?.launch(Dispatchers.Main) {
                                        (view as ImageView).loadWebpLocalRes(context, R.mipmap.talking)
                                        delay(4000L)
                                        user.showVoiceWave = false
                                        view.visibility = GONE
                                        (view as ImageView).clearLoad(view.context)
                                    }
                                    return@forEachIndexed
                                }

                            }
                        }
                    } else if (user.userCode == s) {
                        val view = binding?.let { it1 ->
                            adapter.getViewByPosition(i, R.id.ivWebp)
                        }
                        if (view != null && view.visibility == GONE) {
                            user.showVoiceWave = true
                            view.isVisible = true
                            lifecycleScope?.launch(Dispatchers.Main) {
                                (view as ImageView).loadWebpLocalRes(context, R.mipmap.talking)
                                delay(4000L)
                                user.showVoiceWave = false
                                view.visibility = GONE
                                (view as ImageView).clearLoad(view.context)
                            }
                            return@forEachIndexed
                        }

                    }
                }
            }
        }
    }

    /**
     * Replaces the whole entry at seat index - 1 with the one in the event; 0 and out-of-range
     * indexes are ignored.
     */
    override fun onSeatUpdated(model: AudioOperateResultModel) {
        if (adapter.data.size > (model.index - 1) && model.index - 1 >= 0) {
            adapter.data[model.index - 1] = model.maiDetailVo
            adapter.notifyItemChanged(model.index - 1)
        }
    }

    /**
     * Accepts a score only when batchNum is higher than the last accepted batch for that seat, so
     * repeated or older batches are dropped. Example: with batch 5 stored, an update with 5 is
     * ignored and one with 6 is shown. Seat scores are written straight into the bound tvStar
     * view, without notifyItemChanged, and are also stored on the seat's user. batchId is not
     * read.
     */
    override fun onIntegralUpdated(
        seatIndex: Int,
        integralValue: Double,
        batchId: String,
        batchNum: Int
    ) {
        // Seat 0 is the host's tvScore and needs no adapter bounds.
        if (seatIndex == 0) {
            if (integralList[seatIndex].batchNum < batchNum) {
                integralList[seatIndex].batchNum = batchNum
                integralList[seatIndex].integralValue = integralValue
                binding?.clLiverPosition?.tvScore?.text = ScoreFormatter.format(integralValue)
            }
            return
        }
        // integralList has nine slots and the grid eight seats, so the adapter bound also keeps
        // seatIndex inside integralList.
        if (adapter.data.size > seatIndex - 1 && seatIndex - 1 >= 0) {
            if (integralList[seatIndex].batchNum < batchNum) {
                integralList[seatIndex].batchNum = batchNum
                integralList[seatIndex].integralValue = integralValue
                adapter.data[seatIndex - 1].maiUserVo?.integralValue = integralValue
                binding?.let {
                    val view = adapter.getViewByPosition(seatIndex - 1, R.id.tvStar)
                    if (view != null && view is TextView) {
                        view.text = ScoreFormatter.format(integralValue)
                    }
                }

            }
        }
    }

    /**
     * userId "-1" is what marks the seat empty for getSeatedUsers, getGiftRecipients and
     * onSeatClick, whatever maiUserVo is then set to. The seat's emojis are cleared after the
     * redraw.
     */
    override fun onSeatLeft(model: AudioOperateResultModel?) {
        if (model != null && adapter.data.size > (model.index - 1) && model.index - 1 >= 0) {
            adapter.data[model.index - 1].maiStatus = 0
            adapter.data[model.index - 1].userId = "-1"
            adapter.data[model.index - 1].maiUserVo = model.maiDetailVo?.maiUserVo
            adapter.notifyItemChanged(model.index - 1)
            clearEmojiAt(model)
        }
    }

    override fun onSeatInvited(index: Int) {
        if (adapter.data.size > (index - 1)) {
            // maiStatus 2 marks a pending invite; onSeatStatusCleared and onSeatLeft set it back to 0.
            adapter.data[index - 1].maiStatus = 2
            adapter.notifyItemChanged(index - 1)
        }
    }

    /**
     * Visibility follows the room type: the view shows for audio rooms and hides for any other.
     */
    override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) {
        when (iRoomInfo.roomCategory) {
            RoomCategory.AUDIO -> this.isVisible = true
            else -> this.isVisible = false
        }
    }

    /**
     * Unlike onIntegralUpdated, this applies every score with no batch check, and it leaves
     * batchNum as it was. A later onIntegralUpdated therefore still compares against the older
     * batch. Out-of-range seat indexes are skipped.
     */
    override fun onScoresUpdated(scores: List<MultipleAudioInviteIM.Score>) {
        for (score in scores) {
            if (score.maiIndex != 0
                && adapter.data.size > score.maiIndex - 1 && score.maiIndex - 1 >= 0
            ) {
                integralList[score.maiIndex].integralValue = score.integralValue
                adapter.data[score.maiIndex - 1].maiUserVo?.integralValue = score.integralValue
                binding?.let {
                    val view = adapter.getViewByPosition(score.maiIndex - 1, R.id.tvStar)
                    if (view != null && view is TextView) {
                        view.text = ScoreFormatter.format(score.integralValue)
                    }
                }
            } else if (score.maiIndex == 0) {
                integralList[0].integralValue = score.integralValue
                binding?.let {
                    it.clLiverPosition.tvScore?.text = ScoreFormatter.format(score.integralValue)
                }
            }
        }
    }

    /**
     * Works like onMicOpened in reverse. When the local user is the host, it also hides the
     * speaking wave, sets mikeStatus to 0 and shows the mic icon. Seats get mikeStatus 0, and also
     * mikeAdmin 0 when isAdmin is set.
     */
    override fun onMicClosed(model: AudioOperateResultModel, isAdmin: Boolean) {
        if (model.index == 0 && RoomManager.instance.getRoleCategory() == RoleCategory.Liver) {
            binding?.clLiverPosition?.ivWave?.visibility = GONE
            currentUser?.let {
                it.mikeStatus = 0
                binding?.clLiverPosition?.ivMic?.visibility = View.VISIBLE
            }
            return
        }
        if (adapter.data.size > (model.index - 1) && model.index - 1 >= 0) {
            if (isAdmin) {
                adapter.data[model.index - 1].maiUserVo?.mikeAdmin = 0
            }
            adapter.data[model.index - 1].maiUserVo?.mikeStatus = 0
            adapter.notifyItemChanged(model.index - 1)
        }
    }

    companion object {
        /**
         * Opens AudioInteractionDialog through view.fragmentManager and does nothing while that is
         * null. createInstance takes isVisibleBtnLayout and isAudiencePosition before isMuted, and
         * gets the caller's own seat state from AudioRoomManager. maiPosition + 1 turns a grid
         * position into a seat index: grid position 0 becomes seat 1, and the host's -1 becomes 0.
         */
        @JvmStatic
        fun showInteractionDialog(
            view: AudioPositionView,
            rankTitle: String,
            rankType: String,
            userNickname: String,
            isFromSeat: Boolean,
            isMuted: Boolean,
            isVisibleBtnLayout: Boolean,
            isAudiencePosition: Boolean,
            seatCount: Int,
            maiPosition: Int,
            userId: String,
        ) {
            view.fragmentManager?.let {
                AudioInteractionDialog.createInstance(
                    rankTitle, rankType, userNickname, isFromSeat, isVisibleBtnLayout, isAudiencePosition,
                    isMuted, seatCount, AudioRoomManager.isOnSeat(),
                    maiPosition + 1, AudioRoomManager.getSeatIndex(), userId

                ).let { dialog ->
                    dialog.hostFragmentManager = it
                    dialog.show(it, "AudioInteractionDialog")
                }
            }
        }

        /** A tap on a seat's points: their rules. */
        @JvmStatic
        fun showPointsDesc(view: AudioPositionView) {
            view.fragmentManager?.let { AudioRoomPointsDescDialog().show(it, "AudioRoomPointsDescDialog") }
        }

        /**
         * A tap on the seat at the grid's position (-1 the host's): the seat's actions for the
         * user, by the user's role (the host, an admin) and the seat's state.
         */
        @JvmStatic
        fun onSeatClick(view: AudioPositionView, position: Int) {
            // For the host, a seat entry is built from currentUser, with user id "-1" when no host
            // is known. An out-of-range grid position returns without a dialog.
            val seat = if (position < 0) MaiDetailVo(0, 0, view.currentUser, view.currentUser?.userId ?: "-1") else view.adapter.data.getOrNull(position) ?: return
            // An entry whose userId is "-1" counts as empty, even if it still holds a maiUserVo.
            val user = seat.maiUserVo?.takeIf { seat.userId != "-1" }
            val isLiverOrAdmin = RoomManager.getRoleCategory() == RoleCategory.Liver || view.isRoomAdmin
            // Arguments bind by position, so rankTitle receives the nickname, rankType the avatar,
            // userNickname the userId and userId the maiUniqueId. isMuted gets maiStatus == 1,
            // isVisibleBtnLayout whether a user is seated, isAudiencePosition mikeStatus == 1, and
            // seatCount the mikeAdmin value (1 for an empty seat).
            showInteractionDialog(
                view, user?.nickname.orEmpty(), user?.avatar.orEmpty(), user?.userId.orEmpty(), isLiverOrAdmin, seat.maiStatus == 1,
                user != null, user?.mikeStatus == 1, user?.mikeAdmin ?: 1, position, user?.maiUniqueId.orEmpty()
            )
        }

        /**
         * Starts the emoji turn for a seat index, with 0 for the host, in the bound scope, and
         * adds no delay of its own. Nothing happens without a scope, and a turn already running
         * for that seat absorbs the call.
         */
        @JvmStatic
        fun showSeatEmojiDelayed(view: AudioPositionView, seatIndex: Int) {
            view.lifecycleScope?.launch {
                view.showEmojiSequence(seatIndex)
            }
        }
    }
}

/*
 * Shows a room's seats as two sliding panels, a short avatar list and a per-seat detail row, with
 * one shown at a time. The room and audio managers drive it through the listener callbacks
 * registered in init. onGameOpened slides the list in, a tap on the list slides the detail row in,
 * onGameClosed slides everything out and hides the view, and onRoomLeft resets it. setSeatList
 * feeds both adapters and sizes emojiQueues, whose indexes follow detailAdapter positions, so
 * emoji and voice-wave overlays land on the matching seat. setLifecycleScope must be called early,
 * since detail clicks, voice waves and emojis all launch on that scope and do nothing while it is
 * null.
 */
package com.lin.moduleav.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.MultiCallback
import com.lin.baselib.bean.audioRoom.PositionBean
import com.lin.baselib.bean.audioRoom.imIssued.MultipleAudioInviteIM
import com.lin.baselib.bean.audioRoom.net.AudioOperateResultModel
import com.lin.baselib.bean.audioRoom.net.MaiDetailVo
import com.lin.baselib.bean.game.GameOpenEntity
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
import com.lin.moduleaudio.R
import com.lin.moduleaudio.dialog.AudioInteractionDialog
import com.lin.moduleav.adapter.AudioMaiAdapter
import com.lin.moduleav.adapter.AudioMaiDetailAdapter
import com.lin.moduleav.databinding.ViewAudioGameOpenBinding
import room.RoomManager
import room.RoomEventListener
import room.RoomInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import audioroom.AudioRoomListener
import audioroom.AudioRoomManager

/**
 * Implements both listener interfaces, but many callbacks have empty bodies; only the ones with
 * code change the view.
 */
class AudioGameOpenView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0), AudioRoomListener, RoomEventListener {

    /**
     * Stays null until setLifecycleScope, and every lifecycleScope?.launch below is skipped until
     * then.
     */
    private var lifecycleScope: LifecycleCoroutineScope? = null
    var onStringClick: ((String) -> Unit)? = null
    var onPositionClick: ((Int) -> Unit)? = null
    private var onPositionsChanged: ((MutableList<PositionBean>) -> Unit)? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Holds one queue per index of detailAdapter.data. It only grows, in setSeatList, and is never
     * shrunk.
     */
    private val emojiQueues by lazy { arrayListOf<ConcurrentLinkedQueue<EmojiModel>>() }
    private val maiAdapter by lazy { AudioMaiAdapter() }
    private val detailAdapter by lazy { AudioMaiDetailAdapter() }
    /**
     * Is the same list handed to maiAdapter, so clearing and refilling it in setSeatList changes
     * what that adapter holds.
     */
    private val avatars = CopyOnWriteArrayList<String>()
    private var shown: Boolean = false

    /**
     * Set once in init and never cleared, so the binding?. guards in this class pass whenever the
     * instance exists.
     */
    private var binding: ViewAudioGameOpenBinding? = null

    /**
     * Registers with both managers on construction and stays registered until onRoomReleased.
     */
    init {
        RoomManager.instance.register(this)
        AudioRoomManager.addListener(this)

        val b = ViewAudioGameOpenBinding.inflate(LayoutInflater.from(context),this, true)
        binding = b

        // Picks the rounded-corner background side for the detail panel from whetherMirror(), the
        // same flag that picks the slide direction in every animation below.
        if (AppInfoUtil.whetherMirror()) {
            b.clMaiDetail.setBackgroundResource(R.drawable.shape_66000000_right_30)
        } else {
            b.clMaiDetail.setBackgroundResource(R.drawable.shape_66000000_left_30)
        }
        // Both lists scroll horizontally and are not reversed.
        b.rvMaiList.layoutManager=LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        b.rvMaiList.adapter=  maiAdapter
        b.rvMaiDetail.layoutManager=LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        b.rvMaiDetail.adapter= detailAdapter

        detailAdapter.setOnItemClickListener { _, _, pos ->
            lifecycleScope?.launch {
                val item = detailAdapter.data[pos]
                val maiUserVo = item.maiUserVo
                // A seat with a real userId and a maiUserVo reports the user's userCode. Any other
                // seat reports its adapter position instead, so callers get a String for an
                // occupied seat and an Int index for anything else.
                if(item.userId!="-1"&&maiUserVo!=null){
                    onStringClick?.invoke(maiUserVo.userCode)
                }else{
                    onPositionClick?.invoke(pos)
                }
            }
        }
        maiAdapter.setOnItemClickListener(MultiCallback(this, 0))
        // Tapping the avatar list opens the detail panel with the slide animation.
        b.clMaiList.doubleCheckClick {
            slideInPanels()
        }
        // Switches back without animation. It resets the list's translationX because slideInPanels
        // leaves it a full screen width offscreen.
        b.ivChange.doubleCheckClick {
            b.clMaiDetail.visibility= GONE
            b.clMaiList.visibility= VISIBLE
            b.clMaiList.translationX = 0f
        }
    }


    companion object {
        /**
         * Exposes the private slideInPanels as a static call, so code outside this class can
         * trigger the same panel switch.
         */
        @JvmStatic
        fun slideInPanelsFrom(view: AudioGameOpenView) = view.slideInPanels()
    }

    /**
     * For a screen 1080 px wide, the detail panel moves from 1080 to 0 while the list moves from 0
     * to 1080, both over 600 ms. With whetherMirror() true, both use -1080, so the panels leave
     * and enter on the other edge.
     */
    private fun slideInPanels() {
        binding?.apply {
            clMaiDetail.visibility= VISIBLE
            ObjectAnimator.ofFloat(clMaiDetail,"translationX", if(AppInfoUtil.whetherMirror())-ViewUtil.getScreenWidth(AppCache.getContext()).toFloat() else ViewUtil.getScreenWidth(AppCache.getContext()).toFloat(),0f).apply {
                duration = 600
                interpolator = DecelerateInterpolator()
                start()
            }
            ObjectAnimator.ofFloat(clMaiList,"translationX",0f,if(AppInfoUtil.whetherMirror())-ViewUtil.getScreenWidth(AppCache.getContext()).toFloat() else ViewUtil.getScreenWidth(AppCache.getContext()).toFloat()).apply {
                duration = 600
                interpolator = DecelerateInterpolator()
                start()
            }.addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Hiding the list only after its slide ends lets it stay visible while it
                    // moves.
                    clMaiList.visibility = GONE
                }
            })
        }
    }

    /**
     * Shows the list only when the detail panel is not already visible, so a seat change does not
     * pull the user out of the detail view.
     */
    private fun updateVisibility(){
        binding?.apply {
            if(clMaiDetail.visibility!= VISIBLE){
                clMaiList.visibility= VISIBLE
                clMaiDetail.visibility= GONE
            }
            RoomManager.instance.currentRoomInfo()?.let {
                // The room tag follows the current room's roomType: 7 shows it and any other value
                // hides it. If there is no current room info, the tag keeps its last state.
                if(it.roomType==7){
                    layoutRoomTag.visibility= VISIBLE
                }else{
                    layoutRoomTag.visibility= GONE
                }
            }
        }
    }

    override fun onRoomJoined(iRoomInfo: RoomInfo2) {


    }

    override fun onRoomStarted(iRoomInfo: RoomInfo2) {

    }

    override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) {

    }

    override fun onRoomUpdated(iRoomInfo: RoomInfo2) {

    }

    override fun onRoomClosed(iRoomInfo: RoomInfo2) {

    }

    /**
     * Clears every queued emoji and hides each seat's emoji view that is currently bound. It then
     * puts the panels back to list-visible and detail-hidden, hides the mode label and hides the
     * whole view.
     */
    override fun onRoomLeft(iRoomInfo: RoomInfo2) {
        binding?.apply {
            emojiQueues.forEach { it.clear() }
            detailAdapter.data.forEachIndexed { index, _ ->
                detailAdapter.getViewByPosition(index, R.id.ivEmoji)?.visibility = View.GONE
            }
            clMaiList.visibility = View.VISIBLE
            clMaiDetail.visibility = View.GONE
            tvMode.visibility = View.GONE
            this@AudioGameOpenView.visibility = View.GONE
        }
    }

    fun setOnPositionsChanged(block: ((MutableList<PositionBean>) -> Unit)?) {
        onPositionsChanged = block
    }

    override fun onRoomRefreshed() {

    }

    override fun onRoomPaused() {

    }

    override fun onRoomResumed() {

    }

    override fun onRoomEnded() {

    }

    override fun onRoomExited() {

    }

    /**
     * Every seat change re-applies the panel and room-tag visibility.
     */
    override fun onSeatChanged(index: Int) {
        updateVisibility()
    }

    override fun onSeatInvited(index: Int) {

    }

    override fun onSeatStatusCleared(index: Int) {

    }

    /**
     * Undoes the two registrations made in init.
     */
    override fun onRoomReleased() {
        AudioRoomManager.removeListener(this)
        RoomManager.instance.unregister(this)
        // Only seats whose userId is not "-1" have their voice-wave view touched. Positions
        // without a bound view are skipped.
        detailAdapter.data.forEachIndexed { index, vo ->
            if(vo.userId!="-1"){
                binding?.apply {val iv=detailAdapter.getViewByPosition(index,R.id.ivWebp)
                    if (iv != null) {
                        iv.removeCallbacks(null)
                    }
                }
            }
        }
    }

    override fun onIntegralUpdated(seatIndex: Int, score: Double, userId: String, status: Int) {

    }

    /**
     * Leaving a seat and clearing a seat both drop that seat's emojis the same way.
     */
    override fun onSeatLeft(model: AudioOperateResultModel?) {
        clearEmojiForModel(model)
    }

    override fun onSeatCleared(model: AudioOperateResultModel?) {
        clearEmojiForModel(model)
    }

    /**
     * Does nothing for a null model. Otherwise the queue at model.index is emptied and the emoji
     * view hidden, but only when the adapter has a bound view at that index.
     */
    private fun clearEmojiForModel(model: AudioOperateResultModel?) {
        model ?: return
        val b = binding ?: return
        val iv = detailAdapter.getViewByPosition(model.index, R.id.ivEmoji)
        if (iv != null) {
            emojiQueues[model.index].clear()
            iv.visibility = View.GONE
        }
    }

    override fun onSeatUpdated(model: AudioOperateResultModel) {

    }

    override fun onMicOpened(
        model: AudioOperateResultModel,
        isAdmin: Boolean
    ) {

    }

    override fun onMicClosed(
        model: AudioOperateResultModel,
        isAdmin: Boolean
    ) {

    }

    override fun onMuteChanged(isMute: Boolean) {

    }

    override fun onScoresUpdated(scores: List<MultipleAudioInviteIM.Score>) {

    }

    override fun onMusicFileChanged(filePath: String) {

    }

    override fun onMicStateChanged(toggle: Boolean) {

    }

    override fun onSeatsRefreshed() {

    }

    override fun onRoomReset() {

    }


    /**
     * Slides out whichever panel is visible. When each animation ends, the whole view is GONE and
     * the panels are reset to list visible and detail GONE, so the next onGameOpened starts on the
     * list.
     */
    override fun onGameClosed() {
        binding?.apply {
            if(clMaiList.visibility==View.VISIBLE){
                ObjectAnimator.ofFloat(clMaiList,"translationX",0f,if(AppInfoUtil.whetherMirror())-ViewUtil.getScreenWidth(AppCache.getContext()).toFloat() else ViewUtil.getScreenWidth(AppCache.getContext()).toFloat()).apply {
                    duration = 1100
                    interpolator = AnticipateOvershootInterpolator()
                    start()
                }.addListener(object: Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        this@AudioGameOpenView.visibility = View.GONE
                        clMaiList.visibility = View.VISIBLE
                        clMaiDetail.visibility=View.GONE
                    }
                })
            }
            if(clMaiDetail.visibility==View.VISIBLE){
                ObjectAnimator.ofFloat(clMaiDetail,"translationX",0f,if(AppInfoUtil.whetherMirror())-ViewUtil.getScreenWidth(AppCache.getContext()).toFloat() else ViewUtil.getScreenWidth(AppCache.getContext()).toFloat()).apply {
                    duration = 1100
                    interpolator = AnticipateOvershootInterpolator()
                    start()
                }.addListener(object: Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        this@AudioGameOpenView.visibility = View.GONE
                        clMaiList.visibility = View.VISIBLE
                        clMaiDetail.visibility=View.GONE
                    }
                })
            }
        }
    }
    /**
     * Each speaker entry is checked against every seat that has a maiUserVo. An entry of "0"
     * stands for the logged-in user, matched by userId; any other entry is compared with the
     * seat's userCode. A match shows the voice-wave animation for 4 s.
     */
    override fun onSpeakersUpdated(speakers: java.util.ArrayList<String>) {
        detailAdapter.data.forEachIndexed { index, vo ->
            vo.maiUserVo?.let { maiUserVo ->
                speakers.forEach {
                    // For the "0" entry, the wave also needs the microphone enabled and
                    // showVoiceWave false, so a wave already running for this user is not
                    // restarted.
                    if(it.toInt()==0){
                        val user = UserInfoManager.userInfo
                        if (user != null&&user.userId==maiUserVo.userId&&AudioRoomManager.isMicEnabled()&&!maiUserVo.showVoiceWave) {
                            binding?.apply {
                                val iv=detailAdapter.getViewByPosition(index,R.id.ivWebp)
                                if (iv != null) {
                                    // Starts a wave only while the view is GONE, so repeated
                                    // speaker updates during the 4 s do not stack coroutines on
                                    // one view.
                                    if((iv as ImageView).visibility==View.GONE){
                                        maiUserVo.showVoiceWave=true
                                        iv.visibility= VISIBLE
                                        lifecycleScope?.apply {
                                            launch(Dispatchers.Main) {
                                                iv.loadWebpLocalRes(this@AudioGameOpenView.context,R.mipmap.ic_game_audio_voice)
                                                // After 4 s the flag is reset and the animation
                                                // cleared, so the next speaker update for this seat
                                                // can start a new wave.
                                                delay(4000)
                                                maiUserVo.showVoiceWave=false
                                                iv.visibility= GONE
                                                iv.clearLoad(iv.context)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        // Other speakers are matched by userCode and only need the view to be
                        // GONE; showVoiceWave is set but not checked in this branch.
                        if(maiUserVo.userCode==it){
                            binding?.apply {
                                val iv=detailAdapter.getViewByPosition(index,R.id.ivWebp)
                                if (iv != null) {
                                    if((iv as ImageView).visibility==View.GONE){
                                        maiUserVo.showVoiceWave=true
                                        iv.visibility= VISIBLE
                                        lifecycleScope?.apply {
                                            launch(Dispatchers.Main) {
                                                iv.loadWebpLocalRes(this@AudioGameOpenView.context,R.mipmap.ic_game_audio_voice)
                                                delay(4000)
                                                maiUserVo.showVoiceWave=false
                                                iv.visibility= GONE
                                                iv.clearLoad(iv.context)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds both adapters from the same seat list: maiAdapter gets avatars, detailAdapter gets
     * the full list.
     */
    fun setSeatList(data: MutableList<MaiDetailVo>){
        avatars.clear()
        data.forEach {
            if(it.userId!="-1"){
                // At most five avatars are kept. With seven seats whose userId is not "-1", the
                // list shows five avatars and tvMaiCount shows "5", not 7. A missing avatar is
                // stored as an empty string.
                if(avatars.size<5){
                    avatars.add(it.maiUserVo?.avatar?:"")
                }
            }
        }
        binding?.tvMaiCount?.text=avatars.size.toString()
        // The adapter receives the avatars list itself, so the next setSeatList clears and refills
        // what it shows.
        maiAdapter.setNewData(avatars)
        detailAdapter.setNewData(data)
        // One queue per seat: a longer list adds the missing ones. Existing queues keep any
        // emojis still waiting in them.
        if (emojiQueues.size < data.size) {
            // 为每个座位创建一个队列
            data.drop(emojiQueues.size).forEach { _ ->
                emojiQueues.add(ConcurrentLinkedQueue())
            }
        }
    }

    /**
     * Each open slides the list in from the screen edge. This also undoes the offscreen
     * translationX left behind by slideInPanels or onGameClosed.
     */
    override fun onGameOpened(gameOpenData: GameOpenEntity){
        // Makes the view visible again, since onGameClosed and onRoomLeft leave it GONE.
        visibility = View.VISIBLE
        updateVisibility()
        binding?.apply {
            // Starts the list a full screen width offscreen, positive or negative by
            // whetherMirror(), and lands it at 0 over 1100 ms. The overshoot interpolator passes 0
            // briefly before settling there.
            ObjectAnimator.ofFloat(clMaiList,"translationX",if(AppInfoUtil.whetherMirror())-ViewUtil.getScreenWidth(AppCache.getContext()).toFloat() else ViewUtil.getScreenWidth(AppCache.getContext()).toFloat(),0f).apply {
                duration = 1100
                interpolator = OvershootInterpolator()
                start()
            }
        }

    }

    /**
     * Shows nothing unless setFragmentManager has been given a non-null manager. It also passes
     * the caller's seat state, read from AudioRoomManager, along with the target index.
     */
    private fun showInteractionDialog(
        title: String,
        content: String,
        negativeText: String,
        showNegative: Boolean,
        showPositive: Boolean,
        isCenter: Boolean,
        disableBackDismiss: Boolean,
        confirmType: Int,
        targetIndex: Int,
        positiveText: String
    ) {
        fragmentManager?.let { fm ->
            val dialog = AudioInteractionDialog.createInstance(
                title,
                content,
                negativeText,
                showNegative,
                isCenter,
                disableBackDismiss,
                showPositive,
                confirmType,
                AudioRoomManager.isOnSeat(),
                targetIndex,
                AudioRoomManager.getSeatIndex(),
                positiveText
            )
            dialog.hostFragmentManager = fm
            dialog.show(fm, "AudioInteractionDialog")
        }
    }

    fun setFragmentManager(fm: FragmentManager?) {
        this.fragmentManager = fm
    }

    /**
     * 显示/更新模式标签。
     * @param mode 0=经典，2=快速
     */
    fun setModeLabel(mode: Int) {
        // Only modes 0 and 2 show the label, each with its own string resource. Any other value,
        // for example 1, hides it.
        when (mode) {
            0 -> {
                binding?.tvMode?.visibility = View.VISIBLE
                binding?.tvMode?.text = AppCache.getContext().resources.getString(R.string.classic_mode)
            }
            2 -> {
                binding?.tvMode?.visibility = View.VISIBLE
                binding?.tvMode?.text = AppCache.getContext().resources.getString(R.string.quick_mode)
            }
            else -> {
                // 其他模式隐藏标签
                binding?.tvMode?.visibility = View.GONE
            }
        }
    }

    /**
     * Emojis are dropped while rvMaiDetail is GONE, and also when no seat's userId matches the
     * sender.
     */
    override fun onEmojiReceived(emojiModel: EmojiModel) {
        val b = binding ?: return
        if (b.rvMaiDetail.visibility == GONE){
            return
        }
        // 确保在主线程操作 UI
        lifecycleScope?.launch(Dispatchers.Main) {
            withContext(Dispatchers.Main) {
                var position=-1
                // Only the first seat whose userId matches gets the emoji, and the loop stops
                // there.
                for ((index, vo) in detailAdapter.data.withIndex()) {
                    HahaLogUtil.d("表情", "333")
                    if (vo.userId == emojiModel.userId) {
                        HahaLogUtil.d("表情", "444")
                        // emojiQueues is indexed by position in detailAdapter.data; setSeatList
                        // keeps a queue for every seat index.
                        emojiQueues[index].add(emojiModel)
                        position=index
                        break
                    }
                }
                if(position!=-1){
                    withContext(Dispatchers.Main) {
                        runEmojiCycle(position)
                    }
                }
            }

        }
    }
    /**
     * Shows the queued emojis for one seat one after another. A call made while that seat's emoji
     * view is already visible only leaves its emoji queued for the running cycle. Nothing happens
     * if the seat has no bound view.
     */
    private suspend fun runEmojiCycle(position: Int) {
        val b = binding ?: return
        val iv = detailAdapter.getViewByPosition(position, R.id.ivEmoji) ?: return
        if(iv.visibility== GONE){
            // peek keeps the emoji in the queue while it is on screen and poll removes it after
            // the delay. If onRoomLeft or clearEmojiForModel clears the queue meanwhile, the next
            // peek returns null and the cycle ends.
            emojiQueues[position].peek()?.let {
                iv.visibility= VISIBLE
                val imageView=iv as ImageView
                imageView.loadWebpImageByUrl(context,it.gifUrl)
                // With three emojis queued for one seat, each shows for 4 s and is then polled,
                // and the recursive call shows the next. The seat is busy for 12 s and ends hidden
                // once peek returns null.
                delay(4000)
                iv.visibility= GONE
                emojiQueues[position].poll()
                HahaLogUtil.d("表情", "轮行")
                runEmojiCycle(position)
            }

        }
    }

    /**
     * Must be called before item clicks, voice waves or emojis can run, because all three launch
     * on this scope.
     */
    fun setLifecycleScope(lifecycleScope: LifecycleCoroutineScope) {
        this.lifecycleScope = lifecycleScope
    }

}

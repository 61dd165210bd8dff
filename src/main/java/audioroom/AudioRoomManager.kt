package audioroom

import com.lin.baselib.bean.audioRoom.imIssued.MultipleAudioInviteIM
import com.lin.baselib.bean.audioRoom.net.AudioOperateResultModel
import com.lin.baselib.bean.audioRoom.net.MaiDetailVo
import com.lin.baselib.bean.audioRoom.net.MaiUserVo
import com.lin.baselib.bean.game.GameOpenEntity
import com.lin.baselib.bean.music.LocalMusicModel
import com.lin.baselib.getStringByResId
import com.lin.baselib.util.ToastUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.moduleaudio.R
import com.lin.moduleaudio.enum_.MusicPlayerState
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The voice room's state for the user, one for the app: the user's seat and mic, the music list
 * and its player (played into the room's RTC channel by audio mixing), who speaks, whether the
 * room's game is open; and the listeners that follow it, told on the caller's thread.
 */
object AudioRoomManager {
    private val listeners = CopyOnWriteArrayList<AudioRoomListener>()

    /** The room's RTC engine, which the music plays through; the screen that owns it hands it here. */
    var rtcEngine: RtcEngine? = null

    /** The user's songs, in the order that they play. */
    val musicList = ArrayList<LocalMusicModel>()
    private var currentIndex = 0
    private var playerState = MusicPlayerState.INIT
    private var micEnabled = false
    private var onSeat = false
    private var maiUser: MaiUserVo? = null
    private var gameOpen = false
    private var failures = 0

    /** The uids of who speaks, "0" the user, as the room's volume reports give them. */
    var speakers: List<String> = emptyList()
        private set

    fun addListener(listener: AudioRoomListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: AudioRoomListener) {
        listeners.remove(listener)
    }

    fun getCurrentIndex() = currentIndex

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun getPlayerState() = playerState

    fun setPlayerState(state: MusicPlayerState) {
        playerState = state
    }

    /** Plays the song step places on from the current one (0 the current; past the last, the first). */
    fun playMusic(step: Int) {
        if (musicList.isEmpty()) return
        musicList.getOrNull(currentIndex)?.apply {
            musicSelect = false
            musicPlay = false
        }
        currentIndex = if (currentIndex + step < musicList.size) currentIndex + step else 0
        val music = musicList[currentIndex].apply {
            musicSelect = true
            musicPlay = true
        }
        rtcEngine?.startAudioMixing(music.musicPath, false, 1, 0)
        listeners.forEach { it.onMusicFileChanged(music.musicPath) }
    }

    fun pauseMusic() {
        rtcEngine?.pauseAudioMixing()
    }

    fun resumeMusic() {
        rtcEngine?.resumeAudioMixing()
    }

    fun stopMusic() {
        rtcEngine?.stopAudioMixing()
        musicList.getOrNull(currentIndex)?.musicPlay = false
    }

    /** Whether the user's mic is open. */
    fun isMicEnabled() = micEnabled

    fun setMicEnabled(enabled: Boolean) {
        micEnabled = enabled
        rtcEngine?.muteLocalAudioStream(!enabled)
    }

    /** Whether the user is on one of the room's seats. */
    fun isOnSeat() = onSeat

    fun setOnSeat(onSeat: Boolean) {
        this.onSeat = onSeat
    }

    /** The user's own seat: its user, with the seat's number and the unique id of this taking. */
    fun getMaiUser() = maiUser

    fun setMaiUser(user: MaiUserVo?) {
        maiUser = user
    }

    /** The number of the user's own seat; -1, which no seat has, on none. */
    fun getSeatIndex() = maiUser?.maiIndex ?: -1

    /** Whether the room's game is open (the seats are away for its panel). */
    fun isGameOpen() = gameOpen

    /** The room's open game; null with none. */
    var gameOpenData: GameOpenEntity? = null
        private set

    fun updateGameOpen(gameOpenData: GameOpenEntity) {
        gameOpen = true
        this.gameOpenData = gameOpenData
        listeners.forEach { it.onGameOpened(gameOpenData) }
    }

    fun onFullScreenGameClosed() {
        gameOpen = false
        gameOpenData = null
        listeners.forEach { it.onGameClosed() }
    }

    fun updateSpeakers(uids: ArrayList<String>) {
        speakers = ArrayList(uids)
        listeners.forEach { it.onSpeakersUpdated(ArrayList(uids)) }
    }

    /**
     * A voice room's IM message: the user's own seat and mic follow it (the user speaks into the
     * room's channel while on a seat with the mic open), and the listeners are told what changed.
     */
    fun onRoomMessage(im: MultipleAudioInviteIM) {
        val model = AudioOperateResultModel(im.index, 0, im.maiDetailVo ?: MaiDetailVo(im.index))
        val mine = model.maiDetailVo.maiUserVo?.userId == UserInfoManager.userInfo?.userId
        when (im.type) {
            "taken" -> {
                if (mine) takeSeat(model.maiDetailVo.maiUserVo)
                listeners.forEach { it.onSeatUpdated(model) }
                listeners.forEach { it.onSeatChanged(im.index) }
            }
            "left" -> {
                if (maiUser?.maiIndex == im.index && onSeat) takeSeat(null)
                listeners.forEach { it.onSeatLeft(model) }
                listeners.forEach { it.onSeatChanged(im.index) }
            }
            "locked", "unlocked" -> listeners.forEach { it.onSeatUpdated(model) }
            "micOpened", "micClosed" -> {
                val open = im.type == "micOpened"
                if (mine) {
                    setMicEnabled(open)
                    listeners.forEach { it.onMicStateChanged(open) }
                }
                listeners.forEach { if (open) it.onMicOpened(model, im.isAdmin) else it.onMicClosed(model, im.isAdmin) }
            }
            "invite" -> listeners.forEach { it.onSeatInvited(im.index) }
            "scores" -> listeners.forEach { it.onScoresUpdated(im.scores) }
            "emoji" -> im.emoji?.let { emoji -> listeners.forEach { it.onEmojiReceived(emoji) } }
            "gameOpen" -> im.gameOpenEntity?.let { updateGameOpen(it) }
            "gameClose" -> onFullScreenGameClosed()
        }
    }

    /** The user is on the seat of user (a broadcaster of the channel, the mic as the seat has it), or on none. */
    private fun takeSeat(user: MaiUserVo?) {
        maiUser = user
        onSeat = user != null
        rtcEngine?.setClientRole(if (user != null) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE)
        setMicEnabled(user?.mikeStatus == 1)
    }

    /**
     * The music's state as the room's engine reports it: a song that ends goes on to the next; one
     * whose file can't be opened toasts and moves on (once round the list at most).
     */
    fun onAudioMixingStateChanged(state: Int, reason: Int) {
        when {
            state == Constants.AUDIO_MIXING_STATE_PLAYING -> failures = 0
            state == Constants.AUDIO_MIXING_STATE_FAILED -> {
                ToastUtil.toastShortMessage(getStringByResId(R.string.song_not_exist))
                if (++failures < musicList.size) playMusic(1) else stopAfterFailures()
            }
            state == Constants.AUDIO_MIXING_STATE_STOPPED && reason == Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED -> playMusic(1)
        }
    }

    private fun stopAfterFailures() {
        failures = 0
        playerState = MusicPlayerState.INIT
        musicList.getOrNull(currentIndex)?.musicPlay = false
    }

    /** The user leaves the voice room: the music stops, and the seat, mic and game are the room's no more. */
    fun leaveRoom() {
        if (playerState != MusicPlayerState.INIT) stopMusic()
        playerState = MusicPlayerState.INIT
        micEnabled = false
        onSeat = false
        maiUser = null
        gameOpen = false
        gameOpenData = null
        speakers = emptyList()
        listeners.forEach { it.onRoomExited() }
    }

    /** The room screen is gone: its engine and the listeners are let go. */
    fun release() {
        rtcEngine = null
        listeners.clear()
    }
}

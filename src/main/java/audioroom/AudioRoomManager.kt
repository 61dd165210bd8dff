package audioroom

import com.lin.baselib.bean.audioRoom.net.MaiUserVo
import com.lin.baselib.bean.game.GameOpenEntity
import com.lin.baselib.bean.music.LocalMusicModel
import com.lin.moduleaudio.enum_.MusicPlayerState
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

    /** The number of the user's own seat. */
    fun getSeatIndex() = maiUser?.maiIndex ?: 0

    /** Whether the room's game is open (the seats are away for its panel). */
    fun isGameOpen() = gameOpen

    fun updateGameOpen(gameOpenData: GameOpenEntity) {
        gameOpen = true
        listeners.forEach { it.onGameOpened(gameOpenData) }
    }

    fun onFullScreenGameClosed() {
        gameOpen = false
        listeners.forEach { it.onGameClosed() }
    }

    fun updateSpeakers(uids: ArrayList<String>) {
        speakers = ArrayList(uids)
        listeners.forEach { it.onSpeakersUpdated(ArrayList(uids)) }
    }

    /** The user leaves the voice room: the music stops, and the seat, mic and game are the room's no more. */
    fun leaveRoom() {
        if (playerState != MusicPlayerState.INIT) stopMusic()
        playerState = MusicPlayerState.INIT
        micEnabled = false
        onSeat = false
        maiUser = null
        gameOpen = false
        speakers = emptyList()
        listeners.forEach { it.onRoomExited() }
    }

    /** The room screen is gone: its engine and the listeners are let go. */
    fun release() {
        rtcEngine = null
        listeners.clear()
    }
}

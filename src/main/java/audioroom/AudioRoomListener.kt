package audioroom

import com.lin.baselib.bean.audioRoom.imIssued.MultipleAudioInviteIM
import com.lin.baselib.bean.audioRoom.net.AudioOperateResultModel
import com.lin.baselib.bean.game.GameOpenEntity
import com.lin.baselib.bean.room.EmojiModel

/**
 * What happens in the voice room, as AudioRoomManager tells its listeners: the seats (by seat
 * number, 0 the host's), their mics, points and emoji, who speaks, the room's music and game.
 * The room's own events (joined, left, released...) come through room.RoomEventListener.
 */
interface AudioRoomListener {
    /** The seat list was loaded again. */
    fun onSeatsRefreshed()

    /** The voice room's data was loaded again. */
    fun onRoomRefreshed()

    /** The voice room is left for a while (its connection lost, the app away). */
    fun onRoomPaused()

    /** And taken up again. */
    fun onRoomResumed()

    /** The user left the voice room (AudioRoomManager.leaveRoom). */
    fun onRoomExited()

    /** The room's game closed: the seats come back. */
    fun onGameClosed()

    /** A seat changed. */
    fun onSeatChanged(index: Int)

    /** A user is invited to the seat. */
    fun onSeatInvited(index: Int)

    /** The seat's pending state (an invitation) is over. */
    fun onSeatStatusCleared(seatIndex: Int)

    /** The room's sound is muted or not. */
    fun onMuteChanged(mute: Boolean)

    /** The user's mic opened or closed. */
    fun onMicStateChanged(isOpen: Boolean)

    /** A seat's mic opened; isAdmin when the host or an admin opened it. */
    fun onMicOpened(model: AudioOperateResultModel, isAdmin: Boolean)

    /** A seat's mic closed; isAdmin when the host or an admin closed it (its user can't reopen it). */
    fun onMicClosed(model: AudioOperateResultModel, isAdmin: Boolean)

    /** A user took the seat of model.index (model.maiDetailVo). */
    fun onSeatUpdated(model: AudioOperateResultModel)

    /** The user of model.index left the seat. */
    fun onSeatLeft(model: AudioOperateResultModel?)

    /** The seat of model.index was cleared (its emoji goes). */
    fun onSeatCleared(model: AudioOperateResultModel?)

    /** The song of filePath, the current one of the music list, plays. */
    fun onMusicFileChanged(filePath: String)

    /** A seat's points; a batch number not above the last one is stale. */
    fun onIntegralUpdated(seatIndex: Int, integralValue: Double, batchId: String, batchNum: Int)

    /** The users who speak: their uids in the RTC channel, "0" the user. */
    fun onSpeakersUpdated(speakers: ArrayList<String>)

    /** A user sent an emoji to the room. */
    fun onEmojiReceived(emojiModel: EmojiModel)

    /** The room's game opened: the game's panel takes the seats' place. */
    fun onGameOpened(gameOpenData: GameOpenEntity)

    /** The seats' points, as the room's message gives them. */
    fun onScoresUpdated(scores: List<MultipleAudioInviteIM.Score>)
}

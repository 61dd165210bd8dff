package com.lin.baselib.bean.audioRoom.imIssued

import com.lin.baselib.bean.audioRoom.net.MaiDetailVo
import com.lin.baselib.bean.game.GameOpenEntity
import com.lin.baselib.bean.room.EmojiModel

/**
 * A voice room's IM message (msgType "audio"): what changed (type: taken, left, locked, unlocked,
 * micOpened, micClosed, invite, scores, emoji, notice, background, gameOpen, gameClose), the seat
 * (index, and maiDetailVo as it is now), whether the host or an admin did it, and what the type
 * carries: the invited user and who invited, the seats' points, the emoji, the notice, the
 * background, the game.
 */
class MultipleAudioInviteIM {
    var type: String = ""
    var index: Int = 0
    var maiDetailVo: MaiDetailVo? = null
    var isAdmin: Boolean = false
    var receiverId: String = ""
    var adminId: String = ""
    var scores: List<Score> = emptyList()
    var emoji: EmojiModel? = null
    var roomNotice: String = ""
    var audioRoomBackground: String = ""
    var gameOpenEntity: GameOpenEntity? = null

    /** A seat's points: the seat's number (0 the host's) and its points. */
    data class Score(
        var maiIndex: Int = 0,
        var integralValue: Double = 0.0,
    )
}

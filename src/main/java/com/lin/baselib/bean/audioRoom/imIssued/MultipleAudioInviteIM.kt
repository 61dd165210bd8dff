package com.lin.baselib.bean.audioRoom.imIssued

/** A voice room's IM message about its seats. */
class MultipleAudioInviteIM {
    /** A seat's points: the seat's number (0 the host's) and its points. */
    data class Score(
        var maiIndex: Int = 0,
        var integralValue: Double = 0.0,
    )
}

package com.lin.baselib.bean.room.pk

/** A PK's result as the punishment stage starts: roomAResult 1 the room's host won, 0 lost, 2 a draw. */
class PKPunishModel {
    var roomAResult: Int = 2
    var pkType: Int = 0
    var winningCount: Int = 0
    var otherWinningCount: Int = 0
    var pkKingStatus: Int = 0
}

package com.lin.baselib.bean.room.pk

/** The seconds left of a PK's contest and of its punishment (negative once over). */
class PKEndTimeModel {
    var endPkLeave: Int = 0
    var punishLeave: Int = 0
}

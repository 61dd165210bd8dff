package com.lin.baselib.bean

/** A row of the room's chat list, as its binders read it. */
interface IChatMsg {
    /** The sender's user id. */
    val iMsgSendId: String
    /** The sender is an admin of this room. */
    val currentRoomIsAdmin: Boolean
    val giftWeekIconShow: Boolean
    /** The sender topped up today. */
    val tipIsUpstart: Boolean
    val isProxy: Boolean
}

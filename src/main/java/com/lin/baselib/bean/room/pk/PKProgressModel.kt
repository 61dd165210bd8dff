package com.lin.baselib.bean.room.pk

/** A PK's scores as they move: room A is the room's own host, B the peer; each side's senders. */
class PKProgressModel {
    var roomAProgressValue: String = "0"
    var roomBProgressValue: String = "0"
    val roomASeatList: List<PKSeat>? = null
    val roomBSeatList: List<PKSeat>? = null

    /** A sender on a side's seats (or an empty seat). */
    class PKSeat {
        var userId: String = ""
        var avatar: String? = null
        var score: Long = 0
        private var mvp = false
        private var placeholder = false

        fun setMvp(mvp: Boolean) {
            this.mvp = mvp
        }

        fun isMvp() = mvp

        fun setPlaceholder(placeholder: Boolean) {
            this.placeholder = placeholder
        }

        fun isPlaceholder() = placeholder
    }
}

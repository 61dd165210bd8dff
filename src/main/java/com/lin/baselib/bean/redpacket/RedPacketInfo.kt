package com.lin.baselib.bean.redpacket

import com.lin.baselib.bean.room.BannerTag
import com.lin.baselib.bean.room.IBanner
import java.io.Serializable

/**
 * A red packet in a room (msgType "redPacket"): who sent it, its coins ("beans"), and the seconds
 * until it may be opened (coldTime) and until it expires (receiveTime). One of 20000 coins or more
 * is told in every room, as a banner.
 */
data class RedPacketInfo(
    var id: String = "",
    var roomId: String = "",
    var userId: String = "",
    var senderName: String = "",
    var senderAvatar: String = "",
    var beans: String = "",
    var count: Int = 0,
    var coldTime: Long = 0,
    var receiveTime: Long = 0,
) : Serializable, IBanner {
    override fun bannerTag() = BannerTag.RED_PACKET
}

package redpacket

import com.lin.baselib.bean.redpacket.RedPacketInfo

/** What the open dialog tells the room: the details asked for, the packet opened. */
interface RedPacketOpenCallback {
    fun showDetail(info: RedPacketInfo)
    fun openRedPacket(id: String)
}

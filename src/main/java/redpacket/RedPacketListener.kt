package redpacket

/** What a red packet's pendant tells the room. */
interface RedPacketListener {
    fun onRedPacketClick(id: String)
    fun onRedPacketExpired(id: String)
}

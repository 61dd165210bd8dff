package com.lin.baselib.bean.packet

/** The user's packet: the things it holds. */
data class PacketThingModel(var thingList: List<PacketThing> = emptyList())

/** A thing in the packet; wear 1 while worn. */
data class PacketThing(
    var thingId: String = "",
    var name: String = "",
    var icon: String = "",
    var wear: Int = 0,
)

package com.lin.baselib.bean.redpacket

/** The share of a red packet that an open took, and the coins after it. */
data class RedPacketReceiveModel(var beans: Long = 0, var coin: Long = 0)

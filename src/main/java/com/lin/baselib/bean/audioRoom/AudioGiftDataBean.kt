package com.lin.baselib.bean.audioRoom

/** A gift of a voice room, for its gift tracks. */
data class AudioGiftDataBean(var senderId: String = "")

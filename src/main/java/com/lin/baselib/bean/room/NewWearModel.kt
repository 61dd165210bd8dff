package com.lin.baselib.bean.room

/** The IM notice of a wearable given to a user. */
data class NewWearModel(var receiverId: String = "")

package com.lin.baselib.bean.live

/** A recipient of a multiple send: the seat and the user on it. */
data class MaiBasicVoInfo(var maiIndex: Int = 0, private val userId: String? = "") {
    val maiUserId: String get() = userId.orEmpty()
}

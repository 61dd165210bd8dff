package com.lin.baselib.bean

/**
 * An IM notice that concerns one user: the user it is for; for an invitation to a voice room's
 * seat, who invited and the seat.
 */
data class ReceiverIdBean(var receiverId: String = "", var adminId: String? = null, var maiIndex: Int = 0)

package com.lin.baselib.bean

/** An IM notice that concerns one user: the user it is for. */
data class ReceiverIdBean(var receiverId: String = "")

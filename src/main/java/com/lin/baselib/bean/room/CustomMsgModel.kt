package com.lin.baselib.bean.room

/** An IM custom message: its type code and its data, read as that type's bean. */
data class CustomMsgModel(var type: String = "", var data: Any? = null)

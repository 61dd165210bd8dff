package com.lin.baselib.bean.room

/** One of the new user's two prizes: its picture and what it gives. */
data class NewUserPrizeModel(var giftUrl: String = "", var desc: String = "")

package com.lin.baselib.bean.user

/** The user's coins after a payment. */
data class CoinBalance(var coin: Long = 0)

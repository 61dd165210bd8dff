package com.lin.baselib.bean.live

/** The user's coins. */
data class BeansModel(var bean: Long = 0)

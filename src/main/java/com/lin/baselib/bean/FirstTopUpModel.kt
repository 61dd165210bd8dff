package com.lin.baselib.bean

import com.lin.baselib.bean.user.WalletInfo

/** The first top-up offer: what it gives, and its products. */
data class FirstTopUpModel(
    var desc: String = "",
    var products: MutableList<WalletInfo.ProductsBean> = ArrayList(),
)

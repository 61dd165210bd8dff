package com.lin.baselib.bean.discountBag

import com.lin.baselib.bean.user.WalletInfo

/** The discount package offered to the user: what it gives, and its products. */
data class DiscountBagInfoModel(
    var desc: String = "",
    var products: MutableList<WalletInfo.ProductsBean> = ArrayList(),
)

package com.lin.baselib.bean.user

/** The user's coins and the products that top them up. */
data class WalletInfo(
    var amount: Long = 0,
    var products: MutableList<ProductsBean> = ArrayList(),
) {
    /**
     * A top-up product: the server's id, Play's id (outProductId), what it gives and its price
     * (Play's, once its details came); isSelect marks the chosen one.
     */
    data class ProductsBean(
        var productId: String = "",
        var outProductId: String = "",
        var title: String = "",
        var price: String = "",
        var isSelect: Boolean = false,
    )
}

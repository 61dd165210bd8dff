package com.lin.baselib.bean.user

/** The server's order for a Google Play purchase: its trade number, Play's product id, the price in US dollars. */
data class GooglePayOrderModel(
    var tradeNo: String = "",
    var outProductId: String = "",
    var usdPrice: String = "0",
)

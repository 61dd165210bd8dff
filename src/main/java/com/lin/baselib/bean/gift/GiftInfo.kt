package com.lin.baselib.bean.gift

/**
 * A gift of the panel (or of the bag, with its count): its price in coins, whether it combos, and
 * how it plays (an MP4 when mp4Url is set).
 */
data class GiftInfo(
    var id: Int = 0,
    var name: String = "",
    var icon: String = "",
    var price: Long = 0,
    var type: Int = 0,
    var handlerType: Int = 0,
    var isCombo: Int = 0,
    var mp4Url: String = "",
    /** The bag's item id and how many of the gift it holds. */
    var packageId: Int = 0,
    var count: Int = 0,
)

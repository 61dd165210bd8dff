package com.lin.baselib.bean

/**
 * The server's configuration, loaded at start. The resource kinds: the latest version of each
 * pack, the pack's URL and the URL of its JSON list (a theme's list names a pack per theme).
 */
data class ConfigResourcesBean(
    var themeResVersion: Int = 0,
    var themeResJson: String = "",
    var lottieVersion: Int = 0,
    var lottieResourceUrl: String = "",
    var lottieJson: String = "",
    var giftVersion: Int = 0,
    var giftResourceUrl: String = "",
    var privateBubbleVersion: Int = 0,
    var privateBubbleUrl: String = "",
    var privateBubbleJson: String = "",
    var publicBubbleVersion: Int = 0,
    var publicBubbleUrl: String = "",
    var publicBubbleJson: String = "",
    var entranceVersion: Int = 0,
    var entranceResourceUrl: String = "",
    var entranceJson: String = "",
    /** The icons that the room's rows and barrages show, by name (dailyChargeUrl, liveRoomManagerUrl, ...). */
    var iconUrls: Map<String, String> = emptyMap(),
)

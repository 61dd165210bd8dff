package com.lin.baselib.bean

/** A theme's tab icons: the file names of each tab's normal and selected icon in its folder. */
data class NavigationBean(
    var homeNormal: String? = null,
    var homeSelected: String? = null,
    var exploreNormal: String? = null,
    var exploreSelected: String? = null,
    var chatNormal: String? = null,
    var chatSelected: String? = null,
    var mineNormal: String? = null,
    var mineSelected: String? = null,
) {
    /** Normal and selected icon of each tab in the tab bar's order: home, explore, chat, mine. */
    fun tabIcons() = listOf(
        homeNormal to homeSelected, exploreNormal to exploreSelected,
        chatNormal to chatSelected, mineNormal to mineSelected,
    )
}

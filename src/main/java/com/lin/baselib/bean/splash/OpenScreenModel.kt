package com.lin.baselib.bean.splash

/**
 * The open-screen picture and how long the splash shows it; themeId names the theme pack.
 */
data class OpenScreenModel(
    var imageUrl: String = "",
    var duration: Int = 3,
    var themeId: String = "",
)

package com.lin.baselib.bean

/**
 * One entry of a resource kind's JSON list: code identifies it (a theme's code is the open
 * screen's themeId; the other kinds key their maps in ConfigConstant by it), name is its file or
 * folder under the kind's path, url its pack; a theme also names its tab icons.
 */
data class ResourceModel(
    var code: String? = null,
    var name: String? = null,
    var url: String? = null,
    var navigation: NavigationBean? = null,
)

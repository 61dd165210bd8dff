package com.lin.baselib.bean.home

/** A tab of the home or explore pager: the code that picks its page, and its title. */
data class TabTypeModel(
    var tabCode: String = "",
    var tabDesc: String = "",
)

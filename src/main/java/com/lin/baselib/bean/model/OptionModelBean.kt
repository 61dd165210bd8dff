package com.lin.baselib.bean.model

/**
 * The texts of CommonOptionsDialogFragment. An empty cancel leaves one button.
 */
data class OptionModelBean(
    var title: String = "",
    var content: String = "",
    var sure: String = "",
    var cancel: String = "",
)

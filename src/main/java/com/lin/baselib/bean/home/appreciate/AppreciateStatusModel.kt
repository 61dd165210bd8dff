package com.lin.baselib.bean.home.appreciate

/**
 * Whether the appreciation dialog is to pop up for the user.
 */
data class AppreciateStatusModel(
    var isPopUp: Boolean = false,
)

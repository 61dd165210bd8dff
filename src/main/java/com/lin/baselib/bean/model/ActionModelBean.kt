package com.lin.baselib.bean.model

import androidx.annotation.ColorRes

/** An action of CommonActionDialogFragment: its text and colour. */
data class ActionModelBean(var text: String = "", @ColorRes var textColor: Int = 0)

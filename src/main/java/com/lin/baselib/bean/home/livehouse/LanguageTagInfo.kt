package com.lin.baselib.bean.home.livehouse

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A language that filters the room lists; choose marks the one chosen. */
@Parcelize
data class LanguageTagInfo(
    var tagName: String = "",
    var choose: Boolean = false,
) : Parcelable

package com.lin.baselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The new-user gift ("newUserBean"): its coins, and whether the user has received it. */
@Parcelize
data class NewUserBean(
    var amount: Int = 0,
    var isReceive: Boolean = false,
) : Parcelable

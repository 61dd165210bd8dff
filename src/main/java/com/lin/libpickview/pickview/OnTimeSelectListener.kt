package com.lin.libpickview.pickview

import android.view.View
import java.util.Date

/** Told of the time that a picker's user chose. */
interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}

package com.lin.moduleav.liver

import com.lin.baselib.biDiFormat

/** A server's message laid out in the app's language direction; none is empty. */
internal fun String?.languageFormat() = this?.biDiFormat().orEmpty()

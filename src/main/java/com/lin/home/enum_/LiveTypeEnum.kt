package com.lin.home.enum_

/** The room lists of the home tab; the server knows a list by its name in lower case. */
enum class LiveTypeEnum {
    POPULAR, SPOTLIGHT, ROOKIE
}

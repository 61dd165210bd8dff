package com.lin.moduleav

/** The PK's two pictures: even, or the leading side's bigger. */
enum class PictureSize {
    AVERAGE,
    LEFT_BIG,
    RIGHT_BIG
}

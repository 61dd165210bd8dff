package com.lin.moduleav.pk

/** How a PK came: an invitation between hosts, or the random match (its streaks and king). */
enum class PKType(val value: Int) {
    PK_INVITE(0),
    PK_RANDOM(1)
}

package com.lin.moduleav.pk

/** Where the host's room is in a PK; LIVING is a live with no PK. */
enum class PKState(val value: Int) {
    LIVING(0),
    PKING(1),
    PUNISH(2)
}

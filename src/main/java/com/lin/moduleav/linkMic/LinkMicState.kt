package com.lin.moduleav.linkMic

/** Where the room's link mic is. */
enum class LinkMicState(val value: Int) {
    IDLE(0),
    LINK_MIC_ING(1);

    fun code() = value
}

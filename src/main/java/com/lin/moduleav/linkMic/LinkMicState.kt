package com.lin.moduleav.linkMic

/**
 * Where the room's link mic is for the user: the host with none (IDLE) or linked; a viewer
 * watching, waiting for the host's accept, watching another user's link (and waiting), or linked.
 */
enum class LinkMicState(val value: Int) {
    IDLE(0),
    LINK_MIC_ING(1),
    LIVING_WATCHING(2),
    LINK_MIC_WAITING(3),
    LINK_MIC_WATCHING(4),
    LINK_MIC_WATCHING_AND_WAITING(5);

    fun code() = value
}

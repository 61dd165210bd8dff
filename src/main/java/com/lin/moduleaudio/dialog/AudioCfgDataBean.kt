package com.lin.moduleaudio.dialog

/** A background that a voice room may take: its id, name and picture. */
data class AudioCfgDataBean(var id: Int = 0, var name: String = "", var url: String = "")

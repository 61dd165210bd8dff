package com.lin.baselib.bean.audioRoom

/** A voice room's settings as the server gives them: the rules of the seats' points. */
data class AudioRoomConfig(var pointsRules: String = "")

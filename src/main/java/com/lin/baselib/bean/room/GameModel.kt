package com.lin.baselib.bean.room

import com.google.gson.annotations.SerializedName

/** A game that a room may choose: its code, name, icon and where its files are. */
data class GameModel(
    @SerializedName("gameCode") var id: String = "",
    var name: String = "",
    var icon: String = "",
    @SerializedName("gameH5Url") var h5Url: String = "",
    @SerializedName("gameZipUrl") var zipUrl: String = "",
    @SerializedName("gameVersion") var version: String = "",
    var isBigScreenGame: Boolean = false,
)

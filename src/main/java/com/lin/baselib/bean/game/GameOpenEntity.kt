package com.lin.baselib.bean.game

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The game that a room opens: code, mode and where its files are. */
@Parcelize
data class GameOpenEntity(
    var gameCode: String = "",
    var type: Int = 0,
    var gameH5Url: String = "",
    var gameZipUrl: String = "",
    var gameVersion: String = "",
) : Parcelable

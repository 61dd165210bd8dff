package com.lin.baselib.bean.room

import com.google.gson.annotations.SerializedName

/** The room's group message that closes a host's live by force, with the reason to show. */
class LiverForceCloseModel(
    @SerializedName("message") private val message: String? = "",
) {
    fun getMessage() = message
}

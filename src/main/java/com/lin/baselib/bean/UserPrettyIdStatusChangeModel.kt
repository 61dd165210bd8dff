package com.lin.baselib.bean

/** The IM notice of a change to a user's pretty id and its use status. */
data class UserPrettyIdStatusChangeModel(
    var receiverId: String? = null,
    var specialId: String? = null,
    var specialIdUseStatus: String = "",
    var specialIdStatus: String = "",
)

package com.lin.baselib.bean

/** The log service's settings for this user; logDebug 1 turns the logs on. */
data class AliYunSLSConfig(
    var logDebug: Int = 0,
    var securityToken: String = "",
    var endpoint: String = "",
    var accessKeyId: String = "",
    var accessKeySecret: String = "",
    var pluginAppId: String = "",
    var pluginLogProject: String = "",
    var project: String = "",
    var logstore: String = "",
)

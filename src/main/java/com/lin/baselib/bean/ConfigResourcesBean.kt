package com.lin.baselib.bean

/**
 * The server's configuration, loaded at start.
 */
data class ConfigResourcesBean(
    var resourcesTotalVersion: Int = 0,
)

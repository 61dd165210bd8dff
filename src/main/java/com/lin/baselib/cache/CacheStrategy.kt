package com.lin.baselib.cache

/**
 * How CacheRequest combines the cache and the network.
 */
enum class CacheStrategy {
    ONLY_NET, ONLY_CACHE, CACHE_PRIORITY, BOTH
}

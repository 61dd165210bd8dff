package com.lin.baselib.mmkv

/**
 * The app's general cache: single values in the "cache" store.
 */
object CacheManager {
    @JvmStatic
    fun readString(key: String): String = MMKVUtils["cache"].readString(key, "")

    @JvmStatic
    fun saveString(key: String, value: String) {
        MMKVUtils["cache"].saveData(key, value)
    }
}

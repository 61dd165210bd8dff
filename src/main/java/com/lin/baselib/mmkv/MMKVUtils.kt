package com.lin.baselib.mmkv

import android.content.Context
import android.content.SharedPreferences
import com.lin.baselib.util.AppCache

/**
 * A named key-value store. MMKV's native library can't load on this host, so each store keeps its
 * values in the SharedPreferences file of the same name.
 */
class MMKVUtils private constructor(name: String) {

    private val preferences: SharedPreferences =
        AppCache.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun saveData(key: String, value: Any?) {
        val editor = preferences.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun readString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun readBoolean(key: String, defaultValue: Boolean): Boolean =
        preferences.getBoolean(key, defaultValue)

    fun readInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    companion object {
        @JvmStatic
        operator fun get(name: String): MMKVUtils = MMKVUtils(name)
    }
}

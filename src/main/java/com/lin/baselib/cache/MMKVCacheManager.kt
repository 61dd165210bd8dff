/*
 * Persists one value per urlKey in the "netCache" MMKV store as Gson JSON, wrapped with an expiry
 * timestamp. saveDataToCache records now plus cacheTime. loadDataFromCache returns the data only
 * while that timestamp is still in the future; otherwise it returns null, which CacheRequest
 * treats as a miss. Expired entries stay in storage until overwritten.
 */
package com.lin.baselib.cache

import android.text.TextUtils
import com.google.gson.Gson
import com.lin.baselib.mmkv.MMKVUtils
import java.lang.reflect.Type

class MMKVCacheManager<T>(
    private val urlKey: String,
    private val cacheTime: Long = 60 * 60 * 1000,
    val  clazz: Type
) :
    DataSaveReadManager<T>(urlKey) {

    companion object {
        const val NET_CACHE = "netCache"
    }

    private  val gson: Gson by lazy {
        Gson()
    }

    override fun loadDataFromCache(): T? {
        val currentTimeMillis = System.currentTimeMillis()
        val cacheStr = MMKVUtils.get(NET_CACHE).readString(urlKey, "")
        var cacheModel: CacheDataModel<T>? = null
        // An empty string is the default for a missing key, so it counts as a miss without
        // parsing.
        if (TextUtils.isEmpty(cacheStr)) {
            cacheModel = null
        } else {

            // The target type is built from clazz, since T is erased at runtime.
            cacheModel = gson.fromJson(cacheStr, CacheData.getSpType(clazz));

        }
        // 如果从缓存获取到不为空，时间判断为否则返回数据
        if (cacheModel != null && cacheModel.time > currentTimeMillis) {
            return cacheModel.data
        }
        return null

    }


    /**
     * Stores an expiry, not the save time: with the default cacheTime of 3,600,000 ms and a save
     * at t, loads succeed while now < t + 3,600,000.
     */
    override fun saveDataToCache(data: T) {
        val cacheModel = CacheDataModel(data, System.currentTimeMillis() + cacheTime)
        MMKVUtils.get(NET_CACHE)
            .saveData(urlKey, gson.toJson(cacheModel))
    }

    /**
     * time is an absolute expiry in epoch milliseconds; the default of -1 is always already
     * expired.
     */
    class CacheDataModel<T>(var data: T? = null, var time: Long = -1)
}

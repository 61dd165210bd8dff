package com.lin.baselib.cache

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object CacheData {
    /**
     * The stored entry's type: MMKVCacheManager.CacheDataModel of the data's type.
     */
    fun getSpType(clazz: Type): Type =
        TypeToken.getParameterized(MMKVCacheManager.CacheDataModel::class.java, clazz).type
}

/*
 * Contract CacheRequest uses to read and write one cached value.
 */
package com.lin.baselib.cache

abstract class DataSaveReadManager<T>(private val urlKey: String) {

    abstract fun  saveDataToCache(data:T)

    abstract fun  loadDataFromCache(): T?
}

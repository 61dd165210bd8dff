/*
 * Wraps a suspend request in a cold Flow whose emissions depend on a CacheStrategy, reading from
 * and writing to an optional DataSaveReadManager. Each collection runs the chosen branch anew, so
 * the request lambda is invoked again for each collector. With a null manager, cache reads yield
 * null and writes are skipped, so CACHE_PRIORITY and BOTH go to the network and ONLY_CACHE emits
 * nothing.
 */
package com.lin.baselib.cache

import com.google.gson.Gson
import com.lin.baselib.util.HahaLogUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CacheRequest<T>(
    private var dataSaveReadManager: DataSaveReadManager<T>? = null,
    private var strategy: CacheStrategy? = CacheStrategy.ONLY_NET,
    private var request: suspend () -> T
) {
    private  val gson: Gson by lazy {
        Gson()
    }

    fun requestData(): Flow<T> {

        return  when (strategy) {
            // Network only; the result is emitted but never written to the cache.
            CacheStrategy.ONLY_NET -> flow {
                emit(innerRequestData())
                HahaLogUtil.d("hhq","网络数据")
            }

            // With no cached value, the flow completes without emitting anything.
            CacheStrategy.ONLY_CACHE -> flow {
                val  cache = dataSaveReadManager?.loadDataFromCache()
                if (cache != null) {
                    emit(cache)
                    HahaLogUtil.d("hhq","缓存数据")

                }

            }

            // A cache hit ends the flow without a network call; on a miss the fresh result is
            // saved before it is emitted.
            CacheStrategy.CACHE_PRIORITY -> flow {

                val  cache = dataSaveReadManager?.loadDataFromCache()
                if (cache != null) {
                    emit(cache)
                    HahaLogUtil.d("hhq","缓存数据")

                    return@flow
                }
                val  net = innerRequestData()
                dataSaveReadManager?.saveDataToCache(net)
                emit(net)
                HahaLogUtil.d("hhq","网络数据")

            }

            // Can emit twice: cached data first, then network data only when it differs. Example:
            // cache {"a":1}, network {"a":2} emits {"a":1}, then saves and emits {"a":2}; if the
            // network also returns {"a":1}, the save and second emission are skipped.
            CacheStrategy.BOTH -> flow {
                val  cache = dataSaveReadManager?.loadDataFromCache()
                val  cache1 = dataSaveReadManager?.loadDataFromCache()
                if (cache1 != null) {
                    emit(cache1)
                    HahaLogUtil.d("hhq","缓存数据1--"+ gson.toJson(cache1))
                }
                val  net = innerRequestData()
                // Nothing was emitted from cache, so the network result is saved and emitted here.
                if (cache1 == null) {
                    dataSaveReadManager?.saveDataToCache(net)
                    emit(net)
                    HahaLogUtil.d("hhq","网络数据--"+ gson.toJson(net))
                    return@flow
                }

                // Equality is judged on JSON text, not equals(); the cached side is the value from
                // the first cache read.
                val gson1 = gson.toJson(cache)
                val gson2 = gson.toJson(net)
                HahaLogUtil.d("hhq","缓存数据---"+ gson1)
                HahaLogUtil.d("hhq","网络数据2---"+ gson2)

                if (gson1 != gson2) {
                    dataSaveReadManager?.saveDataToCache(net)
                    emit(net)
                    HahaLogUtil.d("hhq","网络数据")
                }



            }

            else -> flow {
                // Reached when strategy is null; behaves like ONLY_NET.
                emit(innerRequestData())

            }
        }
    }

    /**
     * Exceptions from the lambda are not caught and reach the collector.
     */
    private suspend fun innerRequestData() =  request.invoke()


}

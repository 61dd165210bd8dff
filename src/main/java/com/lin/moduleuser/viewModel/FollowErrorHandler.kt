/*
 * Error callback for follow requests that posts the message to addFollowuIdLiveData only for
 * HahaException and ignores every other exception.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.retrofit.HahaException

internal class FollowErrorHandler(private val viewModel: FansOrFollowViewModel) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        if (e is HahaException) {
            viewModel.addFollowuIdLiveData.value = e.message
        }
    }
}

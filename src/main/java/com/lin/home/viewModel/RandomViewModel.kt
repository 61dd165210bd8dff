package com.lin.home.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.home.random.RandomListBean
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import org.json.JSONObject

/** The random cards: batches of online users, and following them. */
class RandomViewModel(application: Application) : BaseVM(application) {

    val onlineLiveData = MutableLiveData<List<RandomListBean>?>()

    /** The followed user's id, or the server's message when the follow failed. */
    val followLiveData = MutableLiveData<String?>()

    fun fetchRandomList() = bg {
        doWork { onlineLiveData.value = ServiceManager.homeService.randomList() }
        catchError { onlineLiveData.value = null }
    }

    /** Follows the user, or stops following when follow is false. */
    fun followUser(userId: String, follow: Boolean) = bg {
        doWork {
            val body = JSONObject().put("uid", userId).createRequestBody()
            if (follow) ServiceManager.homeService.addFollow(body) else ServiceManager.homeService.removeFollow(body)
            followLiveData.value = userId
        }
        catchError {
            // Only the server's errors are reported, by posting their message where ids go.
            if (it is HahaException) followLiveData.value = it.message
        }
    }
}

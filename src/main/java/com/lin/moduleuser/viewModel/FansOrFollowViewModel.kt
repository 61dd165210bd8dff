package com.lin.moduleuser.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.user.FansFollowListBean
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import org.json.JSONObject

/** The following or fans list by pages (a cursor), and following the users in it. */
class FansOrFollowViewModel(application: Application) : BaseVM(application) {

    /** A page of the list. */
    class BaseSmartList(val list: MutableList<FansFollowListBean>)

    /** The cursor: the last row's sequence, "0" for the first page. */
    var lastSequence = "0"

    /** A page, or null when it failed to load. */
    val listLiveData = MutableLiveData<BaseSmartList?>()

    /** The followed user's id, or the server's message when the follow failed. */
    val addFollowuIdLiveData = MutableLiveData<String?>()

    val removeFollowIdLiveData = MutableLiveData<String>()

    fun j(): LiveData<BaseSmartList?> = listLiveData

    /** Loads a page (0 the first) of the fans or the following list. */
    fun i(page: Int, isFans: Boolean) = bg {
        doWork { FetchFansOrFollowListTask(page, this@FansOrFollowViewModel, isFans).execute() }
        catchError(ClearFansListOnError(this@FansOrFollowViewModel))
    }

    fun addFollow(uid: String) = bg {
        doWork { FollowUserTask(uid, this@FansOrFollowViewModel).execute() }
        catchError(FollowErrorHandler(this@FansOrFollowViewModel))
    }

    fun removeFollow(uid: String) = bg {
        doWork {
            ServiceManager.homeService.removeFollow(JSONObject().put("uid", uid).createRequestBody())
            removeFollowIdLiveData.value = uid
        }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }
}

package com.lin.moduleuser.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.user.livecenter.LiveCenterInfo
import com.lin.baselib.bean.user.livecenter.LiveManagerModel
import com.lin.baselib.bean.user.livecenter.ManagerModel
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import org.json.JSONObject

/**
 * The anchor's screens: the live figures, the managers and black list counts, the managers, and
 * the room's black list by pages (a cursor).
 */
class LiveCenterViewModel(application: Application) : BaseVM(application) {

    val liveCenterLiveData = MutableLiveData<LiveCenterInfo?>()
    val liveManageLiveData = MutableLiveData<LiveManagerModel?>()
    val managerListLiveData = MutableLiveData<List<ManagerModel>?>()

    /** The row of the manager removed. */
    val removeManagerLiveData = MutableLiveData<Int>()

    /** The cursor of the black list: the last row's sequence, "0" for the first page. */
    var lastSequence = "0"

    /** A page of the black list, or null when it failed to load. */
    val blackListLiveData = MutableLiveData<MutableList<ManagerModel>?>()

    /** The row of the user let in again. */
    private val removeBlackLiveData = MutableLiveData<Int>()

    fun loadLiveCenter() = bg {
        doWork { liveCenterLiveData.value = ServiceManager.userService.liveCenter() }
        catchError { liveCenterLiveData.value = null }
    }

    fun loadLiveManage() = bg {
        doWork { liveManageLiveData.value = ServiceManager.userService.liveManage() }
        catchError { liveManageLiveData.value = null }
    }

    fun loadManagers() = bg {
        doWork { managerListLiveData.value = ServiceManager.userService.managerList() }
        catchError { managerListLiveData.value = null }
    }

    fun removeManager(uid: String, position: Int) = bg {
        doWork {
            ServiceManager.userService.removeManager(JSONObject().put("uid", uid).createRequestBody())
            removeManagerLiveData.value = position
        }
        catchError { toastMessage(it.message) }
    }

    /** Loads a page (0 the first) of the room's black list. */
    fun h(page: Int) = bg {
        doWork { FetchBlackListTask(page, this@LiveCenterViewModel).execute() }
        catchError(ClearBlackListOnError(this@LiveCenterViewModel))
    }

    fun i(): LiveData<MutableList<ManagerModel>?> = blackListLiveData

    fun p(): LiveData<Int> = removeBlackLiveData

    fun removeBlack(uid: String, position: Int) = bg {
        doWork {
            ServiceManager.userService.removeAnchorBlack(JSONObject().put("uid", uid).createRequestBody())
            removeBlackLiveData.value = position
        }
        catchError { toastMessage(it.message) }
    }
}

package com.lin.moduleuser.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.user.BlackListBean
import com.lin.baselib.bean.user.RoomBlackListBean
import com.lin.baselib.viewmodel.BaseVM

/** The users and the rooms that I blocked, by pages (a cursor), and unblocking them. */
class BlackListViewModel(application: Application) : BaseVM(application) {

    /** The cursor of the list being read: the last row's sequence, "0" for the first page. */
    var lastSequence = "0"

    /** A page of the users, or null when it failed to load. */
    val blackListData = MutableLiveData<List<BlackListBean>?>()

    val roomBlackListData = MutableLiveData<List<RoomBlackListBean>?>()

    /** The row of the user unblocked, or -1 when that failed. */
    val removeBlackData = MutableLiveData<Int>()
    val resultCodeLiveData get() = removeBlackData

    /** The row of the room unblocked, or -1 when that failed. */
    val deleteRoomBlackData = MutableLiveData<Int>()

    fun fetchBlackList(page: Int) = bg {
        doWork { FetchBlackListContinuation(page, this@BlackListViewModel) }
        catchError(BlackListErrorHandler(this@BlackListViewModel))
    }

    fun removeBlack(uid: String, position: Int) = bg {
        doWork { RemoveBlackContinuation(uid, this@BlackListViewModel, position) }
        catchError(BlackListErrorHandler2(this@BlackListViewModel))
    }

    fun fetchRoomBlackList(page: Int) = bg {
        doWork { FetchRoomBlackListContinuation(page, this@BlackListViewModel) }
        catchError(RoomBlackListErrorHandler(this@BlackListViewModel))
    }

    fun deleteRoomBlack(anchorId: String, position: Int) = bg {
        doWork { DeleteLiverRoomBlackContinuation(anchorId, this@BlackListViewModel, position) }
        catchError(BlackListCountErrorHandler(this@BlackListViewModel))
    }
}

package com.lin.moduleav.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.audioRoom.UserPlayGameBean
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import room.RoomManager

/** The users to invite into the room's game (followed or fans), by page, and the invitations sent. */
class GameInviteViewModel(application: Application) : BaseVM(application) {
    private val userList = MutableLiveData<List<UserPlayGameBean>?>()
    private val invited = MutableLiveData<Int>()

    /** A page of users; null when it failed. */
    fun pageState() = userList

    /** The list position of the user just invited. */
    fun inviteResult() = invited

    fun loadList(type: String, page: Int) = bg {
        doWork { userList.value = ServiceManager.audioRoomService.shareList(RoomManager.getRoomInfo()?.roomId.orEmpty(), type, page) }
        catchError { userList.value = null }
    }

    fun invite(userId: String, position: Int) = bg {
        doWork { gameInviteSuspend(userId, this@GameInviteViewModel, position) }
        catchError(GameInviteErrorHandler(this@GameInviteViewModel))
    }
}

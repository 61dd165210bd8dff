package com.lin.moduleav.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.room.linkmic.LianMaiApplyUserModel
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import micstate.LinkMicStateHolder
import org.json.JSONObject
import room.RoomManager

/** The room's link mic: the applicants, a viewer's application, the host's accept, the linked video's state and the end. */
class LinkMicVm(application: Application) : BaseVM(application) {
    /** The room's applicants. */
    val applyListLiveData = MutableLiveData<List<LianMaiApplyUserModel>>()

    /** The user's application went through. */
    val applyLiveData = MutableLiveData<Boolean?>()

    fun loadApplyList(roomId: String) = bg {
        doWork { applyListLiveData.value = ServiceManager.roomService.linkMicApplyList(roomId) }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }

    /** The user applies for link mic in the room. */
    fun applyLinkMic(roomId: String, userId: String) = bg {
        doWork {
            ServiceManager.roomService.applyLinkMic(createRequestBody(JSONObject().put("roomId", roomId).put("userId", userId)))
            applyLiveData.value = true
        }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }

    /** The host links the first applicant; onFailed puts the link view back. */
    fun applyLinkMic(onFailed: () -> Unit) = bg {
        doWork {
            val roomId = RoomManager.getCurrentRoom()?.roomId ?: return@doWork
            ServiceManager.roomService.acceptLinkMic(createRequestBody(JSONObject().put("roomId", roomId)))
        }
        catchError {
            if (it is HahaException) toastMessage(it.message)
            onFailed()
        }
    }

    /** The linked user's state (a video frame came, the video stopped). */
    fun updateState(userCode: String, state: Int, type: Int) = bgDefault {
        ServiceManager.roomService.updateLinkMicState(createRequestBody(JSONObject().put("userCode", userCode).put("state", state).put("type", type)))
    }

    /** Ends the link mic, then onExited. */
    fun exitLinkMic(onExited: () -> Unit) = bg {
        doWork {
            RoomManager.getCurrentRoom()?.roomId?.let {
                ServiceManager.roomService.exitLinkMic(createRequestBody(JSONObject().put("roomId", it)))
            }
            LinkMicStateHolder.reset()
            onExited()
        }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }
}

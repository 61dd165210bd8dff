package com.chat.module_chat.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.ChatMessageBean
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import com.lin.baselib.viewmodel.LifecycleCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/** A chat with one user: its messages, their read mark, and the rooms its invitations name. */
class ConversationViewModel(application: Application) : BaseVM(application) {
    /** The messages, the oldest first. */
    val messages = MutableLiveData<List<ChatMessageBean>>()

    fun loadMessages(uid: String) = bg {
        doWork {
            val list = imCall<List<V2TIMMessage>> { V2TIMManager.getMessageManager().getC2CHistoryMessageList(uid, 100, null, it) }
            messages.value = list.reversed().map { ChatMessageBean(it) }
            markRead(uid)
        }
        catchError { toastMessage(it.message) }
    }

    fun markRead(uid: String) = bgDefault {
        imDone { V2TIMManager.getMessageManager().markC2CMessageAsRead(uid, it) }
    }

    /** Out of the user's history. */
    fun deleteMessage(bean: ChatMessageBean, onDeleted: () -> Unit) = bgDefault {
        imDone { V2TIMManager.getMessageManager().deleteMessages(listOf(bean.v2TIMMessage), it) }
        onDeleted()
    }

    fun getLiveRoomInfo(roomId: String, type: Int, roomSessionId: String, userId: String, callback: LifecycleCallback<LiveRoomBean>) = bg {
        doWork { callback.onSuccess(ServiceManager.chatService.getLiveRoomInfo(roomId, type, roomSessionId, userId)) }
        catchError {
            toastMessage(it.message)
            callback.onError(it)
        }
    }
}

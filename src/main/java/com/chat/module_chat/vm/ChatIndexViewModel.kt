package com.chat.module_chat.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.baselib.bean.chat.ConversationBean
import com.lin.baselib.bean.chat.MessageCountInfo
import com.lin.baselib.bean.chat.NoticeBean
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import com.lin.baselib.viewmodel.LifecycleCallback
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager

/** The chat tab: the conversations, the header's counts, the system notices and the new followers. */
class ChatIndexViewModel(application: Application) : BaseVM(application) {
    val conversations = MutableLiveData<List<ConversationBean>>()
    val messageCount = MutableLiveData<MessageCountInfo?>()
    val notices = MutableLiveData<List<NoticeBean>?>()
    val newFollows = MutableLiveData<List<OtherUserInformationBean>?>()
    val newFollowsCleared = MutableLiveData<Any>()

    /** The conversations, the latest first, then the header's counts. */
    fun loadConversations() = bg {
        doWork {
            val result = imCall<V2TIMConversationResult> { V2TIMManager.getConversationManager().getConversationList(0, 100, it) }
            conversations.value = result.conversationList.map { ConversationBean(it) }
            messageCount.value = ServiceManager.chatService.getMessageCount()
        }
        catchError { it.printStackTrace() }
    }

    /** Every conversation and every system notice read. */
    fun markAllRead(callback: LifecycleCallback<Any>) = bg {
        doWork {
            imDone { V2TIMManager.getMessageManager().markAllMessageAsRead(it) }
            callback.onSuccess(ServiceManager.chatService.readNotices())
        }
        catchError { callback.onError(it) }
    }

    fun loadNotices() = bg {
        doWork { notices.value = ServiceManager.chatService.getNoticeList() }
        catchError { toastMessage(it.message) }
    }

    fun loadNewFollows() = bg {
        doWork { newFollows.value = ServiceManager.chatService.getNewFollows() }
        catchError { toastMessage(it.message) }
    }

    fun clearNewFollows() = bg {
        doWork { newFollowsCleared.value = ServiceManager.chatService.clearNewFollows() }
        catchError { toastMessage(it.message) }
    }
}

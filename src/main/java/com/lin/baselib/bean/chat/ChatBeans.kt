package com.lin.baselib.bean.chat

import com.tencent.imsdk.v2.V2TIMConversation

/** The chat list's header: unread system notices and new followers. */
data class MessageCountInfo(
    var noticeCount: Int = 0,
    var newFollowCount: Int = 0,
)

/** A row of the conversation list. */
data class ConversationBean(var v2TIMConversation: V2TIMConversation? = null)

/** A reason that a report gives. */
data class ReportReasonBean(var content: String = "")

/** A system notice. */
data class NoticeBean(
    var id: Int = 0,
    var title: String = "",
    var content: String = "",
    var createTime: String = "",
)

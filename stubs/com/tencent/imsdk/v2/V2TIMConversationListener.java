/* Stand-in for Tencent IM (com.tencent.imsdk.v2): see V2TIMManager. */
package com.tencent.imsdk.v2;

import java.util.List;

/** Told when the signed-in user's conversations change: new messages, read marks, deletions. */
public abstract class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {}

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {}
}

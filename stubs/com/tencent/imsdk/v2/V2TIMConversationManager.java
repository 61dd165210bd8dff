/* Stand-in for Tencent IM (com.tencent.imsdk.v2): see V2TIMManager. */
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/** The signed-in user's conversations, as the IM server keeps them. */
public class V2TIMConversationManager {
    private final V2TIMManager manager;

    V2TIMConversationManager(V2TIMManager manager) {
        this.manager = manager;
    }

    /** count conversations from nextSeq (0: the latest). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        manager.run(() -> {
            List<V2TIMConversation> all = all();
            int from = (int) Math.min(nextSeq, all.size());
            int to = Math.min(from + count, all.size());
            return new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to == all.size());
        }, callback);
    }

    /** Deletes the conversation and its history for this user. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        manager.run(() -> {
            manager.checkLogin();
            JsonObject body = new JsonObject();
            body.addProperty("conversationID", conversationID);
            manager.request("im/deleteConversation", body);
            changed();
            return null;
        }, callback);
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!manager.conversationListeners.contains(listener)) manager.conversationListeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        manager.conversationListeners.remove(listener);
    }

    private List<V2TIMConversation> all() throws V2TIMManager.IMException {
        manager.checkLogin();
        List<V2TIMConversation> list = new ArrayList<>();
        for (JsonElement e : manager.request("im/conversations", new JsonObject()).getAsJsonArray()) {
            list.add(new V2TIMConversation(e.getAsJsonObject(), manager.me()));
        }
        return list;
    }

    /** Tells the listeners the conversations as they are now. */
    void changed() {
        manager.run(() -> {
            List<V2TIMConversation> list = all();
            long unread = 0;
            for (V2TIMConversation c : list) unread += c.getUnreadCount();
            long total = unread;
            manager.post(() -> manager.conversationListeners.forEach(l -> {
                l.onConversationChanged(list);
                l.onTotalUnreadMessageCountChanged(total);
            }));
            return null;
        }, (V2TIMCallback) null);
    }
}

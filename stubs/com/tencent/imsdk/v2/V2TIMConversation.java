/* Stand-in for Tencent IM (com.tencent.imsdk.v2): see V2TIMManager. */
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

/** One of the signed-in user's conversations, "c2c_<userID>" or "group_<groupID>". */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final String conversationID;
    private final String showName;
    private final String faceUrl;
    private final int unreadCount;
    private final V2TIMMessage lastMessage;

    V2TIMConversation(JsonObject o, String me) {
        conversationID = o.get("conversationID").getAsString();
        showName = o.get("showName").getAsString();
        faceUrl = o.get("faceUrl").getAsString();
        unreadCount = o.get("unreadCount").getAsInt();
        lastMessage = new V2TIMMessage().read(o.getAsJsonObject("lastMessage"), me);
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return conversationID.startsWith("group_") ? V2TIM_GROUP : V2TIM_C2C;
    }

    public String getUserID() {
        return getType() == V2TIM_C2C ? conversationID.substring(4) : "";
    }

    public String getGroupID() {
        return getType() == V2TIM_GROUP ? conversationID.substring(6) : "";
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}

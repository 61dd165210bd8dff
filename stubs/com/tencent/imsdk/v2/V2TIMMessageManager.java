/* Stand-in for Tencent IM (com.tencent.imsdk.v2): see V2TIMManager. */
package com.tencent.imsdk.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Messages: made here, sent through the IM server, its history and read marks. */
public class V2TIMMessageManager {
    private final V2TIMManager manager;

    V2TIMMessageManager(V2TIMManager manager) {
        this.manager = manager;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem(data);
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        message.imageElem = new V2TIMImageElem(imagePath);
        return message;
    }

    /** A voice clip of the file at soundPath, duration in seconds. */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
        message.soundElem = new V2TIMSoundElem(soundPath, duration);
        return message;
    }

    /**
     * Sends to a user (receiver) or a group (groupID); a picture or a clip goes up to the server
     * first. The callback gets the message as the server stored it, or the server's error (20007
     * when the receiver has blocked the sender). offlinePushInfo: none here.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        message.sender = manager.me();
        message.userID = groupID == null ? receiver : "";
        message.groupID = groupID;
        message.self = true;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
        manager.run(() -> {
            try {
                manager.checkLogin();
                if (message.imageElem != null && message.imageElem.imageList.isEmpty()) {
                    JsonObject file = upload(message.imageElem.path);
                    message.imageElem.imageList.add(new V2TIMImageElem.V2TIMImage(file.get("uuid").getAsString(), file.get("url").getAsString()));
                }
                if (message.soundElem != null && message.soundElem.uuid.isEmpty()) {
                    JsonObject file = upload(message.soundElem.path);
                    message.soundElem.uuid = file.get("uuid").getAsString();
                    message.soundElem.url = file.get("url").getAsString();
                }
                JsonObject body = new JsonObject();
                if (groupID != null) body.addProperty("groupID", groupID);
                else body.addProperty("receiver", receiver);
                body.add("elem", message.elemJson());
                message.read(manager.request("im/send", body).getAsJsonObject(), manager.me());
            } catch (V2TIMManager.IMException e) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                throw e;
            }
            manager.getConversationManager().changed();
            return message;
        }, callback);
        return message.msgID;
    }

    private JsonObject upload(String path) throws V2TIMManager.IMException {
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            return manager.request("im/upload", "application/octet-stream", bytes).getAsJsonObject();
        } catch (IOException e) {
            throw new V2TIMManager.IMException(V2TIMManager.ERR_REQUEST, String.valueOf(e));
        }
    }

    /** The messages with the user before lastMsg (or the latest), the latest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        manager.run(() -> {
            manager.checkLogin();
            JsonObject body = new JsonObject();
            body.addProperty("conversationID", "c2c_" + userID);
            body.addProperty("count", count);
            if (lastMsg != null) body.addProperty("before", lastMsg.seq);
            List<V2TIMMessage> list = new ArrayList<>();
            for (JsonElement e : manager.request("im/history", body).getAsJsonArray()) {
                list.add(new V2TIMMessage().read(e.getAsJsonObject(), manager.me()));
            }
            return list;
        }, callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        read("c2c_" + userID, callback);
    }

    /** Every conversation of the user read. */
    public void markAllMessageAsRead(V2TIMCallback callback) {
        read("", callback);
    }

    private void read(String conversationID, V2TIMCallback callback) {
        manager.run(() -> {
            manager.checkLogin();
            JsonObject body = new JsonObject();
            body.addProperty("conversationID", conversationID);
            manager.request("im/read", body);
            manager.getConversationManager().changed();
            return null;
        }, callback);
    }

    /** Takes the messages out of the user's history (the other side keeps them). */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        manager.run(() -> {
            manager.checkLogin();
            JsonArray ids = new JsonArray();
            messages.forEach(m -> ids.add(m.msgID));
            JsonObject body = new JsonObject();
            body.add("msgIDs", ids);
            manager.request("im/deleteMessages", body);
            manager.getConversationManager().changed();
            return null;
        }, callback);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!manager.msgListeners.contains(listener)) manager.msgListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        manager.msgListeners.remove(listener);
    }
}

/* Stand-in for Tencent IM (com.tencent.imsdk.v2): see V2TIMManager. */
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/** One message: its one element, its sender and, for a one-to-one message, the other user. */
public class V2TIMMessage implements Serializable {
    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    String msgID = "";
    long seq;
    String sender = "";
    String userID = "";
    String groupID;
    long timestamp;
    boolean self = true;
    int status = V2TIM_MSG_STATUS_SENDING;
    int elemType;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    V2TIMSoundElem soundElem;

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** The other user of a one-to-one message: its sender when received, its receiver when sent. */
    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** Seconds since the epoch, as the server stamped it (the local time while it is sending). */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    /** A mark that this device keeps with the message (the app marks a voice clip played). */
    public int getLocalCustomInt() {
        Integer value = V2TIMManager.getInstance().localInts.get(msgID);
        return value == null ? 0 : value;
    }

    public void setLocalCustomInt(int localCustomInt) {
        V2TIMManager.getInstance().localInts.put(msgID, localCustomInt);
    }

    /** The element as the server keeps it. */
    JsonObject elemJson() {
        JsonObject elem = new JsonObject();
        switch (elemType) {
            case V2TIM_ELEM_TYPE_TEXT:
                elem.addProperty("type", "text");
                elem.addProperty("text", textElem.text);
                break;
            case V2TIM_ELEM_TYPE_CUSTOM:
                elem.addProperty("type", "custom");
                elem.addProperty("data", new String(customElem.data, StandardCharsets.UTF_8));
                break;
            case V2TIM_ELEM_TYPE_IMAGE:
                elem.addProperty("type", "image");
                elem.addProperty("uuid", imageElem.imageList.get(0).uuid);
                elem.addProperty("url", imageElem.imageList.get(0).url);
                break;
            default:
                elem.addProperty("type", "sound");
                elem.addProperty("uuid", soundElem.uuid);
                elem.addProperty("url", soundElem.url);
                elem.addProperty("duration", soundElem.duration);
        }
        return elem;
    }

    /** Takes the server's fields of a stored message; me is the signed-in user. */
    V2TIMMessage read(JsonObject o, String me) {
        msgID = o.get("msgID").getAsString();
        seq = o.get("seq").getAsLong();
        sender = o.get("sender").getAsString();
        groupID = o.has("groupID") ? o.get("groupID").getAsString() : null;
        self = sender.equals(me);
        userID = groupID != null ? "" : self ? o.get("receiver").getAsString() : sender;
        timestamp = o.get("timestamp").getAsLong();
        status = V2TIM_MSG_STATUS_SEND_SUCC;
        JsonObject elem = o.getAsJsonObject("elem");
        switch (elem.get("type").getAsString()) {
            case "text":
                elemType = V2TIM_ELEM_TYPE_TEXT;
                textElem = new V2TIMTextElem(elem.get("text").getAsString());
                break;
            case "custom":
                elemType = V2TIM_ELEM_TYPE_CUSTOM;
                customElem = new V2TIMCustomElem(elem.get("data").getAsString().getBytes(StandardCharsets.UTF_8));
                break;
            case "image":
                elemType = V2TIM_ELEM_TYPE_IMAGE;
                if (imageElem == null) imageElem = new V2TIMImageElem("");
                imageElem.imageList.clear();
                imageElem.imageList.add(new V2TIMImageElem.V2TIMImage(elem.get("uuid").getAsString(), elem.get("url").getAsString()));
                break;
            default:
                elemType = V2TIM_ELEM_TYPE_SOUND;
                if (soundElem == null) soundElem = new V2TIMSoundElem("", elem.get("duration").getAsInt());
                soundElem.uuid = elem.get("uuid").getAsString();
                soundElem.url = elem.get("url").getAsString();
        }
        return this;
    }
}

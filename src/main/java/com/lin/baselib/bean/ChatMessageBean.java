package com.lin.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMMessage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A message of the chat screen: its item type, the local file or address of its picture or clip,
 * and whether the receiver has blocked its sender.
 */
public class ChatMessageBean extends BaseConMessageBean implements Parcelable {
    private int itemType;
    private String dataPath = "";
    private boolean inBlock;

    public ChatMessageBean(V2TIMMessage message) {
        setV2TIMMessage(message);
        setSelf(message.isSelf());
        setLastMessageTime(message.getTimestamp());
        setSendMessageState(message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SENDING ? STATE_SENDING
            : message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL ? STATE_FAILED : STATE_SENT);
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                itemType = ChatTypeBean.IMG_MESSAGE;
                String path = message.getImageElem().getPath();
                dataPath = !path.isEmpty() && new File(path).exists() ? path : message.getImageElem().getImageList().get(0).getUrl();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                itemType = ChatTypeBean.SOUND_MESSAGE;
                dataPath = message.getSoundElem().getPath();
                if (dataPath.isEmpty()) message.getSoundElem().getUrl(new UrlCallback(this));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                int i = Arrays.asList(ChatTypeBean.CUSTOM_TYPES).indexOf(getCustomData().get("type").getAsString());
                itemType = i < 0 ? ChatTypeBean.TXT_MESSAGE : ChatTypeBean.INVITE_JOIN_AUDIO_ROOM + i;
                break;
            default:
                itemType = ChatTypeBean.TXT_MESSAGE;
        }
    }

    /** The JSON of a custom message: its "type" and its "data". */
    public JsonObject getCustomData() {
        return JsonParser.parseString(new String(getV2TIMMessage().getCustomElem().getData(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public int getItemType() {
        return itemType;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public boolean isInBlock() {
        return inBlock;
    }

    public void setInBlock(boolean inBlock) {
        this.inBlock = inBlock;
    }

    /** A received clip plays from the server's address. */
    private static final class UrlCallback implements com.tencent.imsdk.v2.V2TIMValueCallback<String> {
        private final ChatMessageBean bean;

        UrlCallback(ChatMessageBean bean) {
            this.bean = bean;
        }

        @Override
        public void onSuccess(String url) {
            bean.dataPath = url;
        }

        @Override
        public void onError(int code, String desc) {}
    }

    protected ChatMessageBean(Parcel in) {
        setV2TIMMessage((V2TIMMessage) in.readSerializable());
        setSelf(in.readInt() == 1);
        setSendMessageState(in.readInt());
        setLastMessageTime(in.readLong());
        itemType = in.readInt();
        dataPath = in.readString();
        inBlock = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(getV2TIMMessage());
        dest.writeInt(isSelf() ? 1 : 0);
        dest.writeInt(getSendMessageState());
        dest.writeLong(getLastMessageTime());
        dest.writeInt(itemType);
        dest.writeString(dataPath);
        dest.writeInt(inBlock ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatMessageBean> CREATOR = new Creator<ChatMessageBean>() {
        @Override
        public ChatMessageBean createFromParcel(Parcel in) {
            return new ChatMessageBean(in);
        }

        @Override
        public ChatMessageBean[] newArray(int size) {
            return new ChatMessageBean[size];
        }
    };
}

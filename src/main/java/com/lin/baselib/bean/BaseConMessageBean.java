package com.lin.baselib.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A message of a conversation: the IM message, whether the user sent it, and its send state.
 */
public class BaseConMessageBean {
    /** The send state: sending, failed or sent. */
    public static final int STATE_SENDING = -1;
    public static final int STATE_FAILED = 0;
    public static final int STATE_SENT = 1;

    private V2TIMMessage v2TIMMessage;
    private boolean self;
    private int sendMessageState = STATE_SENT;
    /** Seconds, the message's time. */
    private long lastMessageTime;

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getSendMessageState() {
        return sendMessageState;
    }

    public void setSendMessageState(int sendMessageState) {
        this.sendMessageState = sendMessageState;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }
}

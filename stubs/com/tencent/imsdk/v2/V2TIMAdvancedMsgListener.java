/* Stand-in for Tencent IM (com.tencent.imsdk.v2): see V2TIMManager. */
package com.tencent.imsdk.v2;

/** Told of each new message that reaches the signed-in user from another user, a group or the server. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {}
}

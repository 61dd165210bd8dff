/* Stand-in for Tencent IM (com.tencent.imsdk.v2): see V2TIMManager. */
package com.tencent.imsdk.v2;

import java.io.Serializable;

/** A voice clip: the sender's file, and once sent the server's copy. Duration in seconds. */
public class V2TIMSoundElem implements Serializable {
    final String path;
    final int duration;
    String uuid = "";
    String url = "";

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }

    public int getDuration() {
        return duration;
    }

    /** The server's address of the clip. */
    public void getUrl(V2TIMValueCallback<String> callback) {
        callback.onSuccess(url);
    }
}

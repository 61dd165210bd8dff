/* Stand-in for Tencent IM (com.tencent.imsdk.v2): see V2TIMManager. */
package com.tencent.imsdk.v2;

import java.io.Serializable;

/** The app's own payload; the app sends JSON text. */
public class V2TIMCustomElem implements Serializable {
    final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}

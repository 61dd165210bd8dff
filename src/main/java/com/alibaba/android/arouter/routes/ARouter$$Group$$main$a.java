/*
 * Builds a fixed map from three string keys to integer codes, filled when constructed.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

final class ARouter$$Group$$main$a extends HashMap<String, Integer> {
    ARouter$$Group$$main$a() {
        put("isAutoLogin", 0);
        put("isDailySign", 0);
        put("registerAllocation", 3);
    }
}

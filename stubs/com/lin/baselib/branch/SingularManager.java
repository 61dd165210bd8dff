/*
 * Stand-in for SingularManager, the app's wrapper of the Singular analytics SDK (not served; its
 * events go to Singular's cloud): the events are written to the platform log.
 */
package com.lin.baselib.branch;

import android.util.Log;

public final class SingularManager {
    private SingularManager() {
    }

    /** A Google Play order was created on the server. */
    public static void pointCreateOrder(String tradeNo, double usdPrice) {
        Log.i("Singular", "createOrder " + tradeNo + " " + usdPrice);
    }
}

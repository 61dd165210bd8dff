/*
 * Stand-in for the pay screens' analytics reporter, whose events go to an analytics cloud that
 * can't be had here: the events are written to the platform log.
 */
package com.lin.baselib.branch;

import android.util.Log;

public final class PurchaseReporter {
    /** A purchase of the product started, for the user's order. */
    public void purchase(String productId, String userId, String tradeNo) {
        Log.i("PurchaseReporter", "purchase " + productId + " " + userId + " " + tradeNo);
    }
}

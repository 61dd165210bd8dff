/* Stand-in for Google Play Billing (see BillingClient): a paid purchase, as Play's JSON and its signature. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOrderId() {
        try {
            return new JSONObject(originalJson).optString("orderId");
        } catch (JSONException e) {
            return "";
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}

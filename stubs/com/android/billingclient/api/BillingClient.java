/*
 * Stand-in for Google Play Billing's client (com.android.billingclient, not served; its service is
 * the Play Store app). It answers as the service would on a device whose Play account is given the
 * products with addProduct (id and formatted price): the details of those that a query names, and
 * every purchase as not paid (the user cancelled), so that nothing grants coins by itself. Only a
 * test's own call changes that: payNextPurchase() lets the next purchase be paid, failNext(code)
 * answers the next query or purchase with that response code. Answers come on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, String> PRODUCTS = new LinkedHashMap<>();
    private static boolean payNext;
    private static int failNext = BillingResponseCode.OK;
    private static int orders;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** The device's Play account knows the product at this price. */
    public static synchronized void addProduct(String productId, String formattedPrice) {
        PRODUCTS.put(productId, formattedPrice);
    }

    /** For a test: the next purchase is paid. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** For a test: the next query or purchase fails with the response code. */
    public static synchronized void failNext(int responseCode) {
        failNext = responseCode;
    }

    private static synchronized int takeFailure() {
        int code = failNext;
        failNext = BillingResponseCode.OK;
        return code;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        int code = connected ? takeFailure() : BillingResponseCode.BILLING_UNAVAILABLE;
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product p : params.products) {
                if (code == BillingResponseCode.OK && PRODUCTS.containsKey(p.productId)) found.add(new ProductDetails(p.productId, PRODUCTS.get(p.productId)));
            }
        }
        main.post(() -> detailsListener.onProductDetailsResponse(new BillingResult(code), found));
    }

    /** Play's purchase screen; its outcome goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = connected ? takeFailure() : BillingResponseCode.BILLING_UNAVAILABLE;
        List<Purchase> purchases = null;
        synchronized (BillingClient.class) {
            if (code == BillingResponseCode.OK && payNext) {
                payNext = false;
                String productId = params.productDetails.getProductId();
                purchases = Collections.singletonList(new Purchase("{\"orderId\":\"GPA.STANDIN-" + (++orders)
                        + "\",\"productId\":\"" + productId + "\",\"purchaseToken\":\"token-" + orders + "\"}", "stand-in"));
            } else if (code == BillingResponseCode.OK) {
                code = BillingResponseCode.USER_CANCELED;
            }
        }
        BillingResult result = new BillingResult(code);
        List<Purchase> paid = purchases;
        main.post(() -> listener.onPurchasesUpdated(result, paid));
        return new BillingResult(BillingResponseCode.OK);
    }
}

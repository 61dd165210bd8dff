/* Stand-in for Google Play Billing (see BillingClient): the connection's outcome. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

/*
 * Stand-in for Google Play Billing (the Play Store is not here): only what ZenratraPay calls.
 * It answers unpaid: a purchase ends without payment and nothing is owned. Its catalogue is empty
 * until its caller adds products to BillingClient.catalogue. See README.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}

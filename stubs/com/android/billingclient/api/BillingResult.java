/*
 * Stand-in for Google Play Billing (the Play Store is not here): only what ZenratraPay calls.
 * It answers unpaid: a purchase ends without payment and nothing is owned. Its catalogue is empty
 * until its caller adds products to BillingClient.catalogue. See README.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}

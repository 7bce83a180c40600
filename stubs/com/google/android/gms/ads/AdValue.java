/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not here): only the members that
 * com.ey.sdk.ad.admob calls. Every load succeeds on the main looper; see README.
 */
package com.google.android.gms.ads;

public class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    public AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}

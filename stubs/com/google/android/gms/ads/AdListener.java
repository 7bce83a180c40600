/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not here): only the members that
 * com.ey.sdk.ad.admob calls. Every load succeeds on the main looper; see README.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}

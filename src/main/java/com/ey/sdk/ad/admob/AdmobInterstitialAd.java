/*
 * Loads, shows and reports one AdMob interstitial through the IBBAd interface. init stores the
 * context; load requests an ad, and on success keeps the ad and its response info and attaches a
 * paid-event handler. show registers full-screen callbacks and displays the ad on that context,
 * cast to an Activity. Ready, fail, show, click, close and revenue callbacks go to the listener
 * given to setAdListener. The ad reference is cleared after dismissal or a failed show, so isReady
 * is false until the next successful load.
 */
package com.ey.sdk.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.listener.ITargetListener;
import com.ey.sdk.base.model.AdEvent;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.base.IBBAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitialAd extends IBBAd {

    private Context context;
    private InterstitialAd interstitialAd;
    private EasyParams params;
    private String posId;

    private ITargetListener listener;
    private ResponseInfo responseInfo;

    /**
     * Set only while a request is outstanding, so a second load during it is ignored instead of
     * starting a parallel request; a load after a success is not blocked and replaces the kept ad.
     */
    private boolean loading = false;
    /**
     * Last paid amount in currency units, e.g. 2500 micros gives 0.0025; reset to 0 only on
     * dismissal, not on a failed show.
     */
    private double revenue = 0;

    /**
     * Returns null before the first successful load and after a load failure; dismissal leaves
     * responseInfo set, so the event still describes the ad just shown.
     */
    @Override
    public AdEvent getAdInfo() {
        AdEvent event = null;
        if(responseInfo != null){
            event = new AdEvent();
            event.plugName = "admob";
            event.adChannel = responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName();
            event.revenue = revenue;
            event.adIdea = posId;
            event.adChannelIdeaPos = responseInfo.getLoadedAdapterResponseInfo().getAdSourceInstanceId();
            event.displayName = responseInfo.getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            event.success = true;
        }

        return event;
    }

    @Override
    public void init(Context context, EasyParams params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null;
    }

    @Override
    public void load(String posId) {
        if (loading) {
            Log.w("InterstitialAd is already loading. ignored");
            return;
        }

        this.posId = posId;
        Log.d("InterstitialAd load begin. max posId:" + this.posId);
        loading = true;

        AdRequest adRequest = new AdRequest.Builder().build();

        // The callback writes fields of the outer instance, so loading, interstitialAd and
        // responseInfo change only when the SDK answers, not when load returns.
        InterstitialAd.load(context, this.posId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.i("InterstitialAd load platform =============================" + interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdapterClassName());
                loading = false;
                AdmobInterstitialAd.this.interstitialAd = interstitialAd;
                AdmobInterstitialAd.this.responseInfo = AdmobInterstitialAd.this.interstitialAd.getResponseInfo();
                // The paid-event handler is attached once per loaded ad, before onAdReady, so
                // revenue from the first impression is captured.
                AdmobInterstitialAd.this.interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        revenue = ((double) adValue.getValueMicros()) / 1000000;
                        // Events matched by isPangleRevenue are only logged; all others trigger
                        // both listener overloads, the second one with the interstitial itself.
                        if(listener != null && !isPangleRevenue(revenue)) {
                            listener.onAdRevenue();
                            listener.onAdRevenue(adValue, AdmobInterstitialAd.this.interstitialAd);
                        }
                        Log.i("InterstitialAd revenue ============================= value:" + revenue + " code:" + adValue.getCurrencyCode());
                    }
                });

                if (listener != null) {
                    listener.onAdReady();
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loading = false;
                interstitialAd = null;
                responseInfo = null;
                if (listener != null) {
                    listener.onAdFailed("InterstitialAd ad is load fail msg : " + loadAdError.getMessage());
                }
            }
        });
    }



    @Override
    public void setAdListener(ITargetListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no ad is loaded; callbacks are registered before show so none are missed,
     * and the context from init must be an Activity or the cast throws.
     */
    @Override
    public void show() {
        if(interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    revenue = 0;
                    // Clearing the ad makes isReady false, so the caller has to load again before
                    // the next show.
                    interstitialAd = null;
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialAd = null;
                    if (listener != null) {
                        listener.onAdFailed("InterstitialAd ad is display fail msg : " + adError.getMessage());
                    }
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            });

            interstitialAd.show((Activity) context);
        }
    }

    @Override
    public void hide() {

    }

    /**
     * Returns the constant 1.0 whatever paid events arrived; actual amounts reach the listener
     * through onAdRevenue and getAdInfo.
     */
    @Override
    public double getRevenue(){

        return 1.0 ;
    }

    /**
     * True only when the adapter class name contains "pangle" and the value times 1000 truncates
     * to 380, e.g. 0.38 gives 380 and true, while 0.3799 gives 379 and false.
     */
    private boolean isPangleRevenue(double value){
        if(responseInfo != null && !TextUtils.isEmpty(responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName())
                && responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName().contains("pangle")) {
            int revenue = (int) (value * 1000);
            if (revenue == 380) {
                return true;
            }
        }
        return false;
    }

}

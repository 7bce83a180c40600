/*
 * Wraps one AdMob rewarded ad behind the IBBAd plugin interface and reports what happens to it
 * through an ITargetListener. init must supply the context before load is called, and show casts
 * that same context to Activity. load allows one request at a time and stores the ad and its
 * ResponseInfo. Each paid event converts micros into the shared revenue field, which getAdInfo
 * later reads. Dismissal or a failed show clears the ad, so isReady stays false until the next
 * successful load.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobRewardAd extends IBBAd {
    /**
     * Ad unit id from the most recent accepted load call; it is also reported as adIdea in
     * getAdInfo.
     */
    private String posId;
    /**
     * Set only by init, used by RewardedAd.load, and cast to Activity in show, so it must be an
     * Activity before show is called.
     */
    private Context        context;
    private ITargetListener listener;
    private RewardedAd      rewardedAd;
    /**
     * Stops requests from overlapping; it is set before RewardedAd.load and cleared in both load
     * callbacks, so it stays true until the SDK answers.
     */
    private boolean loading = false;

    /**
     * Kept from the last successful load and cleared only on a failed load, so getAdInfo can still
     * describe an ad after it has been dismissed.
     */
    private ResponseInfo responseInfo;
    @Override
    public double getRevenue() {
        // Always returns the fixed 1.2; the measured paid-event value is in the revenue field and
        // is exposed only through getAdInfo.
        return 1.2;
    }

    /**
     * Revenue in currency units from the latest paid event; it is reset to 0.0 when the ad is
     * dismissed.
     */
    private double revenue = 0.0;
    @Override
    public AdEvent getAdInfo() {
        AdEvent info =null;
        // Returns null until a load succeeds, and again after any failed load.
        if(responseInfo!=null) {
            info = new AdEvent();
            info.plugName = "admob";
            // Reads getLoadedAdapterResponseInfo separately for each field, taking the adapter
            // class name, source instance id and source instance name.
            info.adChannel = responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName();
            info.revenue = revenue;
            info.adIdea = posId;
            info.adChannelIdeaPos = responseInfo.getLoadedAdapterResponseInfo().getAdSourceInstanceId();
            info.displayName = responseInfo.getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            info.success = true;
        }
        return info;
    }

    /**
     * init ads plugin
     */
    @Override
    public void init(Context context, EasyParams parameters) {
        this.context = context;
    }

    /**
     * whether a loaded ad is available
     */
    @Override
    public boolean isReady() {
        return rewardedAd != null;
    }

    /**
     * load  rewardAd
     * @param posId  advertising unitid
     */
    @Override
    public void load(String posId) {
        // A second call while a request is pending is dropped without any listener callback, and
        // posId keeps the earlier value.
        if(loading){
            //当前已在加载中，直接返回
            Log.w("RewardAd is already loading. ignored");
            return;
        }
        this.posId = posId;
        Log.d("RewardAd load begin. max posId:"+this.posId);
        loading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, this.posId,
                adRequest, new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        loading = false;
                        // A failed load also discards any earlier unshown ad, so isReady becomes
                        // false even if an ad was ready before.
                        rewardedAd = null;
                        responseInfo = null;
                        if(listener!=null) {
                            listener.onAdFailed("RewardAd ad is load fail msg : " + loadAdError.getMessage());
                        }
                    }
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        super.onAdLoaded(ad);
                        loading = false;
                        rewardedAd = ad;
                        responseInfo = rewardedAd.getResponseInfo();
                        // The paid-event listener is attached to each newly loaded ad, so revenue
                        // tracks whichever ad loaded last.
                        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Converts micros to units, for example 380000 micros gives 0.38.
                                revenue = adValue.getValueMicros() / 1000000.0d;
                                if(listener!=null) {
                                    // When isPangleRevenue matches, the event is not forwarded to
                                    // the listener, but the revenue field has already been updated
                                    // above.
                                    if(!isPangleRevenue(revenue)){
                                        listener.onAdRevenue();
                                        listener.onAdRevenue(adValue, rewardedAd);
                                    }
                                }
                            }
                        });
                        if(listener!=null) {
                            listener.onAdReady();
                        }
                    }
                });
    }

    /**
     *  set  ads lister
     */
    @Override
    public void setAdListener(ITargetListener listener) {
        this.listener = listener;
    }

    /**
     * show ad
     */
    @Override
    public void show() {
        // When no ad is loaded, show does nothing and sends no listener callback.
        if(rewardedAd !=null){
            // The content callback is set before show so that the show, click and dismiss events
            // for this display reach the listener.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    if(listener!=null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the ad makes isReady false, so the caller must call load again
                    // before the next show.
                    revenue = 0.0;
                    rewardedAd = null;
                    if(listener!=null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Unlike dismissal, a failed show leaves revenue and responseInfo as they
                    // were.
                    rewardedAd = null;
                    if(listener!=null) {
                        listener.onAdFailed("RewardAd ad is display fail msg : " + adError.getMessage());
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    if(listener!=null) {
                        listener.onAdShow();
                    }
                }
            });

            // Throws ClassCastException if init was given a context that is not an Activity.
            rewardedAd.show((Activity) context,new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("The user earned the reward.");
                    if(listener!=null) {
                        listener.onAdReward();
                    }
                }
            });
        }
    }

    /**
     * hide ad
     */
    @Override
    public void hide() {

    }

    /**
     * 判断是否是pangle的收益
     */
    private boolean isPangleRevenue(double revenue) {
        // True only when the loaded adapter class name is non-empty, contains "pangle", and
        // revenue times 1000 truncates to 380; for example 0.3809 gives 380.9, which truncates to
        // 380 and matches.
        return responseInfo != null && !TextUtils.isEmpty(responseInfo.getLoadedAdapterResponseInfo()
                .getAdapterClassName())
                && responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName()
                .contains("pangle") && (int) (revenue * 1000) == 380;
    }
}

/*
 * Entry point of the AdMob plugin. getAdPlugin maps each requested ad kind to a fresh adapter
 * object, and init starts the Mobile Ads SDK. When the SDK finishes starting, success goes to the
 * listener from setInitListener and each mediation adapter's status is logged. setInitListener
 * must be called before initialization completes, because the completion callback calls the
 * listener directly.
 */
package com.ey.sdk.ad.admob;

import android.content.Context;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.listener.IAdInitListener;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.IBaseAd;
import com.ey.sdk.base.plugin.itf.base.IBAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public class AdmobAd extends IBAd {

    private IAdInitListener initListener;

    @Override
    public IBaseAd getAdPlugin(AdInstType instType) {
        // Any kind not matched by the cases below leaves this null, so the caller gets null for
        // it.
        IBaseAd baseAd = null;
        switch (instType) {
            case Banner: {
                baseAd = new AdmobBannerAd();
                break;
            }
            case Video: {
                baseAd = new AdmobRewardAd();
                break;
            }
            case IntersVideo: {
                baseAd = new AdmobInterstitialAd();
                break;
            }
            // Both native kinds share one adapter class.
            case Native:
            case NativeInters: {
                baseAd = new AdmobNativeAd();
                break;
            }
        }
        return baseAd;
    }

    @Override
    public void setInitListener(IAdInitListener listener) {
        this.initListener = listener;
    }

    @Override
    public void init(Context context, EasyParams params) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("admob sdk init:success ");
                // Success is reported as soon as the callback runs; the adapter status map is only
                // logged and never changes the result.
                initListener.onResult(true);
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d(String.format("Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });
    }

}

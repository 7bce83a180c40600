/*
 * AdMob banner adapter. load creates one AdView on its first call, with a fixed or inline-adaptive
 * size, and attaches listeners that keep the loading, ready, responseInfo and revenue state. show
 * places that AdView in a container on the activity, and hide tears the container down. Paid
 * events store the revenue and forward it unless it matches one Pangle value. init can start a
 * main-thread loop that reloads the banner on a random timer under conditions read from
 * UgAdControl. init must run before load so the context is set, and load must run before show for
 * anything to appear.
 */
package com.ey.sdk.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.AdUtils;
import com.ey.sdk.base.common.utils.ApkUtils;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.ITargetListener;
import com.ey.sdk.base.model.AdEvent;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.base.IBBAd;
import com.ey.sdk.base.pub.EasyPlatform;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Random;

public class AdmobBannerAd extends IBBAd {

    private Context context;
    private ViewGroup container;
    private ITargetListener targetListener;
    /**
     * Follows the host lifecycle; the refresh loop reloads only while this is true.
     */
    private boolean resumed = true;
    private AdView adView;
    /**
     * Set for the whole time a request is in flight so that overlapping load calls are dropped.
     */
    private boolean loading = false;
    private boolean ready = false;
    /**
     * Last paid value in currency units, converted from micros; getAdInfo reports it.
     */
    private double revenue = 0;
    private ResponseInfo responseInfo;

    private String posId;
    private String bannerPos = AdUtils.POS_BOTTOM;
    private boolean adaptive = true;
    /**
     * Time of the last successful load; in one refresh mode, no reload happens within 5 s of it.
     */
    private long lastLoadTime = 0;

    @Override
    public void init(Context context, EasyParams args) {
        this.context = context;
        if (args.contains("banner_pos")) {
            bannerPos = args.getString("banner_pos");
        }
        if (args.contains("banner_adaptive")) {
            adaptive = args.getBoolean("banner_adaptive");
        }

        // Refresh starts only when banner_refresh is present and true; otherwise the banner
        // reloads only when load is called.
        if (args.contains("banner_refresh") && args.getBoolean("banner_refresh")) {
            scheduleRefresh();
        }
    }

    @Override
    public void setAdListener(ITargetListener listener) {
        this.targetListener = listener;
    }

    @Override
    public void onPause() {
        resumed = false;
    }

    @Override
    public void onResume() {
        resumed = true;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public AdEvent getAdInfo() {
        AdEvent event = null;
        if (responseInfo != null) {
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
    public void load(String unitId) {
        // A second call while loading is ignored. The flag clears on load success, load failure,
        // or an empty id.
        if (loading) {
            Log.w("BannerAd is already loading. ignored");
            return;
        }
        this.posId = unitId;
        Log.d("BannerAd load begin. max posId:" + posId);

        loading = true;
        ready = false;
        if (TextUtils.isEmpty(posId)) {
            Log.w("BannerAd ==================================  posId is empty");
            loading = false;
            return;
        }
        // Unit id, size and listeners are set only when the AdView is first created; every later
        // load reuses that AdView.
        if (adView == null) {
            adView = new AdView(context);
            adView.setAdUnitId(posId);
            // Landscape screens or adaptive=false get the standard banner size. Otherwise the
            // pixel screen width is converted to dp and passed with a maximum height of 65.
            if (!adaptive || ApkUtils.isLandscape(context)) {
                adView.setAdSize(AdSize.BANNER);
            } else {
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                screenWidth = ApkUtils.px2dip(context, screenWidth);
                int height = 65;
                AdSize bannerSize = AdSize.getInlineAdaptiveBannerAdSize(screenWidth, height);
                Log.d("BannerAd load size :" + bannerSize);
                adView.setAdSize(bannerSize);
            }
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    if (targetListener != null) {
                        targetListener.onAdClick();
                    }
                }

                @Override
                public void onAdClosed() {
                    ready = false;
                    if (targetListener != null) {
                        targetListener.onAdClose();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError ad) {
                    loading = false;
                    ready = false;
                    responseInfo = null;
                    if (targetListener != null) {
                        targetListener.onAdFailed("BannerAd ad is load fail msg : " + ad.getMessage());
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.i("BannerAd ========================== flash posId:" + unitId);
                    lastLoadTime = System.currentTimeMillis();
                    loading = false;
                    ready = true;
                    responseInfo = adView.getResponseInfo();
                    // onAdReady fires only while nothing is shown. While a container exists, such
                    // as after a refresh, it is re-laid out instead.
                    if (targetListener != null && container == null) {
                        targetListener.onAdReady();
                    }
                    if (container != null) {
                        container.bringToFront();
                        container.requestLayout();
                        container.invalidate();
                    }
                }

                @Override
                public void onAdOpened() {
                }
            });
            adView.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    // A paid impression marks the banner as no longer ready. Revenue is micros /
                    // 1e6, so 250000 micros gives 0.25.
                    ready = false;
                    responseInfo = adView.getResponseInfo();
                    Log.d("banner =============== response info: " + responseInfo);

                    revenue = adValue.getValueMicros() / 1E6;
                    Log.d("banner =============== value: " + String.format("%.10f", revenue));

                    // Revenue callbacks are skipped for the Pangle value matched by
                    // isPangleRevenue.
                    if (targetListener != null && !isPangleRevenue(revenue)) {
                        targetListener.onAdRevenue();
                        targetListener.onAdRevenue(adValue, adView);
                    }
                }
            });
        }
        // Clearing responseInfo makes getAdInfo return null until the next load or paid event
        // fills it again.
        responseInfo = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void show() {
        Log.e("banner begin ==================== show");
        // The container is created once per show/hide cycle. In landscape it is narrowed to 320 dp
        // to fit the standard banner.
        if (container == null) {
            container = AdUtils.generateBannerViewContainer((Activity) context, bannerPos);
            container.setBackgroundColor(Color.WHITE);
            if (ApkUtils.isLandscape(context)) {
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                lp.width = ApkUtils.dp2px(context, 320);
                container.setLayoutParams(lp);
            }
        }

        // show reports onAdShow whenever an AdView exists, whether or not its load has finished.
        if (adView != null) {
            AdUtils.destroySelf(adView);
            container.addView(adView);

            if (targetListener != null) {
                targetListener.onAdShow();
            }
            // While the bottom flag is set, UgAdControl is told the banner is no longer hidden.
            if (UgAdControl.getInstance().isBottomFlag()) {
                UgAdControl.getInstance().setBannerHideAndShow(false);
            }
        }
    }

    @Override
    public void hide() {
        // hide does anything only after show. It resets revenue and ready, but the AdView is kept,
        // so a later show adds it again.
        if (container != null) {
            revenue = 0.0;
            ready = false;
            container.removeAllViews();
            AdUtils.destroySelf(container);
            container = null;

            if (targetListener != null) {
                targetListener.onAdClose();
            }
        }
    }

    @Override
    public View getContainer() {
        return container;
    }

    /**
     * Each tick reschedules itself, so once started the loop runs for the life of the process. The
     * mode is chosen again on every call.
     */
    private void scheduleRefresh() {
        if (UgAdControl.getInstance().isBannerOne()) {
            // Delay is 5000 + nextInt(10)*1000, so 5 to 14 s. A reload needs the host to be
            // resumed, the banner not hidden, the bottom flag clear, and more than 5 s since the
            // last successful load.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 下底条逻辑 不refresh
                    if (resumed && !UgAdControl.getInstance().isBannerHide() && !UgAdControl.getInstance().isBottomFlag()
                            && System.currentTimeMillis() - lastLoadTime > 5000) {
                        Log.i("banner ============================= refresh type = 2");
                        reload();
                    }
                    scheduleRefresh();
                }
            }, 5000 + new Random().nextInt(10) * 1000);
        } else {
            // Delay is 10000 + nextInt(10)*1000, so 10 to 19 s. A reload needs the host to be
            // resumed and a shown, visible container.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumed && (container != null) && (container.getVisibility() == View.VISIBLE)) {
                        Log.i("banner ============================= refresh type = 1");
                        reload();
                    }
                    scheduleRefresh();
                }
            }, 10000 + new Random().nextInt(10) * 1000);
        }
    }

    @Override
    public double getRevenue() {
        // Returns the constant 1.0 regardless of paid events; the measured value is reported
        // through getAdInfo.
        return 1.0;
    }

    /**
     * True only when the loaded adapter class name contains "pangle" and revenue*1000, truncated
     * to an int, equals 380. For example, 0.3805 gives 380 and matches, while 0.5 gives 500 and
     * does not.
     */
    private boolean isPangleRevenue(double revenue) {
        if (responseInfo == null || TextUtils.isEmpty(responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName())) {
            return false;
        }
        if (responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName().contains("pangle")) {
            return (((int) (revenue * 1000)) == 380);
        }
        return false;
    }

    /**
     * The load is posted to the UI thread. If a load is still in flight, the loading guard drops
     * it.
     */
    private void reload() {
        EasyPlatform.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load(posId);
            }
        });
    }

}

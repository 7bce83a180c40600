/*
 * Exercises the AdMob ad classes directly, without startGame. Each test makes a new activity the
 * platform's activity and records every ITargetListener callback as a short word in calls.
 * Expected lists such as ready, show, revenue, paid, close fix both which callbacks fire and their
 * order. MobileAds statics set in a test change the served ad, and dropSdk restores them
 * afterwards.
 */
package com.ey.sdk.ad.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ey.sdk.SdkTestBase;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.ITargetListener;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.plugin.itf.IBaseAd;
import com.ey.sdk.base.pub.EasyPlatform;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdmobTest extends SdkTestBase {

    final List<String> calls = new ArrayList<>();

    /**
     * The no-argument onAdRevenue records "revenue" and the two-argument form records "paid", so a
     * paying show lists both, in that order.
     */
    final ITargetListener target = new ITargetListener() {
        @Override public void onAdReady() { calls.add("ready"); }
        @Override public void onAdFailed(String msg) { calls.add("failed"); }
        @Override public void onAdShow() { calls.add("show"); }
        @Override public void onAdReward() { calls.add("reward"); }
        @Override public void onAdClose() { calls.add("close"); }
        @Override public void onAdClick() { calls.add("click"); }
        @Override public void onAdRevenue() { calls.add("revenue"); }
        @Override public void onAdRevenue(Object value, Object ad) { calls.add("paid"); }
    };

    Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EasyPlatform.getInstance().activity = activity;
        return activity;
    }

    /**
     * Init, listener, load with unit-1, then 10 ms of looper time, so the load callback has fired
     * before the caller asserts.
     */
    IBaseAd loaded(IBaseAd ad, String... keyValues) {
        ad.init(activity(), params(keyValues));
        ad.setAdListener(target);
        ad.load("unit-1");
        idle(10);
        return ad;
    }

    static ViewGroup content() {
        return ((Activity) EasyPlatform.getInstance().activity).findViewById(android.R.id.content);
    }

    @Test
    public void initCompletesAndServesAnAdForEachInstTypeItHas() {
        AdmobAd admob = new AdmobAd();
        admob.setInitListener(state -> calls.add("init " + state));
        admob.init(activity(), params());
        idle(10);
        assertEquals(List.of("init true"), calls);

        assertTrue(admob.getAdPlugin(AdInstType.Banner) instanceof AdmobBannerAd);
        assertTrue(admob.getAdPlugin(AdInstType.Video) instanceof AdmobRewardAd);
        assertTrue(admob.getAdPlugin(AdInstType.IntersVideo) instanceof AdmobInterstitialAd);
        assertTrue(admob.getAdPlugin(AdInstType.Native) instanceof AdmobNativeAd);
        assertTrue(admob.getAdPlugin(AdInstType.NativeInters) instanceof AdmobNativeAd);
        // Inst types with no AdMob implementation must give null; the type's own label is the
        // failure message.
        for (AdInstType type : new AdInstType[]{AdInstType.Splash, AdInstType.NativeBanner, AdInstType.TemplateInters, AdInstType.Template}) {
            assertNull(type.getAdInstType(), admob.getAdPlugin(type));
        }
    }

    @Test
    public void fullScreenAdsLoadOnceAndReportTheirShow() {
        IBaseAd inters = new AdmobInterstitialAd();
        inters.init(activity(), params());
        inters.setAdListener(target);
        inters.load("unit-1");
        // The second load comes before the first has finished. The test expects it to be ignored,
        // so the ad info keeps unit-1.
        inters.load("unit-2");
        idle(10);
        assertEquals("the second load while one is in flight is ignored", List.of("ready"), calls);
        assertTrue(inters.isReady());
        assertEquals("unit-1", inters.getAdInfo().adIdea);

        inters.show();
        idle(10);
        // After close the ad is no longer ready, so each load serves one show. The interstitial
        // has no reward step.
        assertEquals(List.of("ready", "show", "revenue", "paid", "close"), calls);
        assertFalse(inters.isReady());

        calls.clear();
        IBaseAd reward = loaded(new AdmobRewardAd());
        reward.show();
        idle(10);
        // The rewarded ad inserts reward between paid and close.
        assertEquals(List.of("ready", "show", "revenue", "paid", "reward", "close"), calls);
        assertFalse(reward.isReady());
    }

    @Test
    public void theBannerShowsAtTheBottomOrTopAndHideRemovesIt() {
        IBaseAd bottom = loaded(new AdmobBannerAd());
        assertTrue(bottom.isReady());
        bottom.show();
        // Without banner_pos the banner is centred at the bottom and added as the content view's
        // last child.
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.getContainer().getLayoutParams()).gravity);
        ViewGroup content = content();
        assertEquals(bottom.getContainer(), content.getChildAt(content.getChildCount() - 1));

        bottom.hide();
        assertNull(bottom.getContainer());
        // hide detaches and clears the container and reports close. No revenue entries come from
        // the banner here.
        assertEquals(0, content.getChildCount());
        assertEquals(List.of("ready", "show", "close"), calls);

        IBaseAd top = loaded(new AdmobBannerAd(), "banner_pos", "Top");
        top.show();
        assertEquals(Gravity.CENTER | Gravity.TOP, ((FrameLayout.LayoutParams) top.getContainer().getLayoutParams()).gravity);

        IBaseAd unnamed = new AdmobBannerAd();
        // A load with an empty unit id must not leave the ad stuck loading; the following loaded
        // call on the same object still becomes ready.
        unnamed.load("");
        assertTrue("a load with no unit id does not block the next", loaded(unnamed).isReady());
    }

    @Test
    public void theNativeInterstitialClosesWithItsButtonAfterTheDelay() {
        // With this style string the test expects a countdown that reads 2s, then 1s a second
        // later, and the close button appearing after two seconds.
        UgAdControl.getInstance().adNativeInterStyle = "2;1;1;0";
        IBaseAd nativeAd = loaded(new AdmobNativeAd());
        nativeAd.show();
        ViewGroup container = (ViewGroup) nativeAd.getContainer();
        assertTrue(container.getChildAt(0) instanceof NativeAdView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);

        View close = container.findViewById(R.id.un_inters_close_left);
        TextView delay = container.findViewById(R.id.delay_time);
        assertEquals(View.GONE, close.getVisibility());
        assertEquals("2s", delay.getText().toString());
        idle(1000);
        assertEquals("1s", delay.getText().toString());
        idle(1000);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        // The second click must not add a second close; after the first, the container is already
        // null.
        close.performClick();
        assertNull(nativeAd.getContainer());
        assertEquals(List.of("ready", "show", "revenue", "paid", "close"), calls);

        calls.clear();
        // With servedMedia false the native ad comes without icon or media, and show must still
        // follow ready.
        MobileAds.servedMedia = false;
        IBaseAd noMedia = loaded(new AdmobNativeAd());
        noMedia.show();
        assertEquals("an ad with no icon and no media shows", "show", calls.get(1));
    }

    @Test
    public void aClickOnTheNativeAdReportsAClickThenCloses() {
        IBaseAd nativeAd = loaded(new AdmobNativeAd());
        nativeAd.show();
        calls.clear();

        // A click on the media view is expected to report click and then close, leaving the ad not
        // ready.
        nativeAd.getContainer().findViewById(R.id.un_media_content).performClick();

        assertEquals(List.of("click", "close"), calls);
        assertFalse(nativeAd.isReady());
    }

    @Test
    public void aPangleAdaptersPaidEventOf038IsDropped() {
        // A paid event of 380000 micros, that is 0.38, from this mediation adapter is expected to
        // be dropped, with neither revenue nor paid. The same adapter at 390000 is reported, so
        // the drop depends on the value and not only on the adapter.
        MobileAds.servedAdapterClassName = "com.google.ads.mediation.pangle.PangleMediationAdapter";
        MobileAds.servedValueMicros = 380000;
        IBaseAd dropped = loaded(new AdmobInterstitialAd());
        dropped.show();
        idle(10);
        assertEquals(List.of("ready", "show", "close"), calls);

        calls.clear();
        MobileAds.servedValueMicros = 390000;
        IBaseAd kept = loaded(new AdmobInterstitialAd());
        kept.show();
        idle(10);
        assertEquals(List.of("ready", "show", "revenue", "paid", "close"), calls);
    }
}

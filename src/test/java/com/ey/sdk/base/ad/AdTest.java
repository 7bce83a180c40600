/*
 * Drives the ad layer against the test AdMob plugin. Plugin params become AdSlot objects grouped
 * by AdType, the slots load one after another on the main looper, and EasyAdPlaform's show, hide
 * and isReady act on those slots. Game events are checked as strings made of the callback name,
 * the slot kind and sometimes a detail. Remote config fed into UgAdControl holds back or opens
 * interstitial and native shows. Further tests follow a paid impression into Tenjin and
 * EcpmLevelManager, and check that a failed load is reported and retried after
 * AdSlot.RELOAD_DELAY_MS.
 */
package com.ey.sdk.base.ad;

import android.content.Context;
import android.view.View;

import com.ey.sdk.SdkTestBase;
import com.ey.sdk.ad.admob.AdmobAd;
import com.ey.sdk.base.ad.state.AdManager;
import com.ey.sdk.base.ad.state.AdSlot;
import com.ey.sdk.base.ad.state.EcpmLevelManager;
import com.ey.sdk.base.ad.state.ImputeManager;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.IAdInitListener;
import com.ey.sdk.base.listener.ITargetListener;
import com.ey.sdk.base.model.AdEvent;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.IBaseAd;
import com.ey.sdk.base.plugin.itf.base.IBAd;
import com.ey.sdk.base.plugin.itf.base.IBBAd;
import com.ey.sdk.base.pub.EasyAdPlaform;
import com.google.android.gms.ads.MobileAds;
import com.tenjin.android.TenjinSDK;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AdTest extends SdkTestBase {

    /** An ad plugin whose every load fails. */
    public static class FailingAd extends IBAd {
        /**
         * The counter is static and shared by every FailingAd, so
         * aLoadFailureIsReportedAndLoadsAgainLater resets it before starting.
         */
        public static int loads = 0;

        IAdInitListener initListener;
        /**
         * init answers at once through the listener stored by setInitListener, so that setter must
         * be called before init.
         */
        @Override public void init(Context context, EasyParams params) { initListener.onResult(true); }
        @Override public void setInitListener(IAdInitListener listener) { initListener = listener; }

        @Override
        public IBaseAd getAdPlugin(AdInstType instType) {
            // Each call builds a fresh ad object that never becomes ready; its failure goes
            // through the listener set by setAdListener, so that must be set before load.
            return new IBBAd() {
                ITargetListener listener;
                @Override public AdEvent getAdInfo() { return null; }
                @Override public boolean isReady() { return false; }
                // The failure is reported synchronously inside load, and the message is what the
                // test later expects in onAdFailed.
                @Override public void load(String id) { loads++; listener.onAdFailed("Unable to resolve host"); }
                @Override public void show() { }
                @Override public void hide() { }
                @Override public void setAdListener(ITargetListener l) { listener = l; }
                @Override public double getRevenue() { return 0; }
                @Override public void init(Context context, EasyParams params) { }
            };
        }
    }

    /**
     * Builds one "instTypeName:posIds" entry per slot of the type, keeping the manager's order; an
     * interstitial video slot with id i1 gives "intersVideo:i1".
     */
    static List<String> ids(AdType type) {
        List<String> ids = new ArrayList<>();
        for (AdSlot slot : AdManager.getInstance().getAdsByType().get(type)) {
            ids.add(slot.getInstTypeName() + ":" + slot.getPosIdsString());
        }
        return ids;
    }

    EasyAdPlaform ads() {
        return EasyAdPlaform.getInstance();
    }

    @Test
    public void paramsBecomeSlotsThatLoadOneAfterAnother() {
        // With multi_object on, "i1; i2" is split into two slots even with a space after the
        // separator.
        startGame(plugin("ad", AdmobAd.class, "multi_object", "true", "BANNER_POS_ID", "b1",
                "INTER_VIDEO_POS_ID", "i1; i2", "NATIVE_INTERS_POS_ID", "n1", "VIDEO_POS_ID", "v1",
                "VIDEO_TURN_TYPE", "nativeInters"));

        assertEquals(List.of("banner:b1"), ids(AdType.Banner));
        // The native-interstitial slot appears under Inters, Native and Video, so one slot can
        // serve several ad types.
        assertEquals(List.of("intersVideo:i1", "intersVideo:i2", "nativeInters:n1"), ids(AdType.Inters));
        assertEquals(List.of("nativeInters:n1"), ids(AdType.Native));
        // VIDEO_TURN_TYPE nativeInters lets only the native-interstitial slot follow the reward
        // slot for video. Compare withoutATurnTypeEveryInterstitialServesVideo, where both
        // interstitial kinds follow.
        assertEquals(List.of("reward:v1", "nativeInters:n1"), ids(AdType.Video));

        // After 100 ms only the first slot has loaded and the second has not, which shows that
        // loads run in sequence, not all at once.
        idle(100);
        List<AdSlot> slots = AdManager.getInstance().adInstances;
        assertTrue(slots.get(0).isAdReady());
        assertFalse(slots.get(1).isAdReady());
        idle(2000);
        for (AdSlot slot : slots) {
            assertTrue(slot.getInstTypeName(), slot.isAdReady());
        }
    }

    @Test
    public void withoutATurnTypeEveryInterstitialServesVideo() {
        startGame(plugin("ad", AdmobAd.class, "INTER_VIDEO_POS_ID", "i1", "NATIVE_INTERS_POS_ID", "n1", "VIDEO_POS_ID", "v1"));
        assertEquals(List.of("reward:v1", "intersVideo:i1", "nativeInters:n1"), ids(AdType.Video));
    }

    @Test
    public void isReadyOnceASlotOfTheTypeHasLoaded() {
        startGame();
        // Checked before any idling, so the ad SDK's init callback has not run yet.
        assertFalse("before the ad SDK's init", ads().isReady(AdType.Inters));
        idle(3000);
        assertTrue(ads().isReady(AdType.Inters));
        assertTrue(ads().isReady(AdType.Video));
        assertTrue(ads().isReady(AdType.Banner));
        assertFalse("no ids", ads().isReady(AdType.Splash));
    }

    @Test
    public void anInterstitialShowsClosesAndLoadsAgain() {
        startGame();
        idle(3000);
        events.clear();

        ads().show(AdType.Inters, "level_end");
        idle(100);

        // The close is followed by onAdReady because the shown slot loads again after closing.
        assertEquals(List.of("onAdShow inters", "onAdRevenue inters", "onAdClose inters", "onAdReady inters"), events);
        assertTrue(AdManager.getInstance().adInstances.get(1).isAdReady());
    }

    @Test
    public void aHeldBackInterstitialClosesAtOnce() throws Exception {
        startGame();
        idle(3000);
        // A new-user count of "1" holds back the first interstitial, so it closes at once and the
        // next one shows.
        UgAdControl.getInstance().initRometeConfig(new JSONObject().put("num_intersshow_newuser", "1"));
        events.clear();

        ads().show(AdType.Inters, "first");
        assertEquals("held back by the new-user count", List.of("onAdClose inters"), events);

        ads().show(AdType.Inters, "second");
        idle(100);
        // Index 1 because index 0 is the held-back close from the first call.
        assertEquals("onAdShow inters", events.get(1));
        events.clear();

        ads().show(AdType.Inters, "third");
        // The third call comes right after a shown interstitial, so the interval limit closes it
        // at once.
        assertEquals("held back by the interval", List.of("onAdClose inters"), events);
    }

    @Test
    public void anInterstitialWithNoAdReadyClosesAtOnce() {
        startGame();
        events.clear();
        // Nothing has loaded because there is no idling, so the close is sent synchronously.
        ads().show(AdType.Inters, "level_end");
        assertEquals(List.of("onAdClose inters"), events);
    }

    @Test
    public void aVideoGivesItsReward() {
        startGame();
        idle(3000);
        events.clear();

        ads().show(AdType.Video, "double_coins");
        idle(100);

        assertEquals(List.of("onAdShow reward", "onAdRevenue reward", "onAdReward reward", "onAdClose reward",
                "onAdReady reward"), events);
        // The reward path stamps lastVideoShowTime, which stays zero until a video is shown.
        assertTrue(UgAdControl.getInstance().lastVideoShowTime > 0);
    }

    @Test
    public void withNoVideoReadyAnInterstitialStandsInAndRewardsOnClose() {
        // Only an interstitial id is given, so a video request has to be served by it.
        startGame(plugin("ad", AdmobAd.class, "INTER_VIDEO_POS_ID", "i1"));
        idle(1000);
        events.clear();

        ads().show(AdType.Video, "double_coins");
        idle(100);

        // The game sees reward events, yet the reload is reported as "onAdReady inters", showing
        // that the interstitial slot stood in.
        assertEquals(List.of("onAdShow reward", "onAdRevenue reward", "onAdReward reward", "onAdClose reward",
                "onAdReady inters"), events);
        assertTrue(UgAdControl.getInstance().lastVideoShowTime > 0);
    }

    @Test
    public void theBannerAppearsAndGoes() {
        startGame();
        idle(3000);
        AdSlot banner = AdManager.getInstance().getAdsByType().get(AdType.Banner).get(0);

        ads().show(AdType.Banner, "home");
        View container = banner.getContainerView();
        assertNotNull(container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.isAttachedToWindow());

        // The same container is hidden and shown again, not rebuilt.
        ads().hide(AdType.Banner);
        assertEquals(View.GONE, container.getVisibility());
        ads().show(AdType.Banner, "home");
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void aNativeShowsOnlyOnceTheRemoteConfigOpensIt() throws Exception {
        // Two native ids with multi_object give two native slots, both used later in this test.
        startGame(plugin("ad", AdmobAd.class, "ad_bidding", "false", "multi_object", "true",
                "NATIVE_INTERS_POS_ID", "n1;n2"));
        idle(3000);
        events.clear();

        ads().show(AdType.Native, "pause");
        idle(100);
        // Under the default nativeinters_adx value the show produces no event at all, not even a
        // close.
        assertEquals("held back by the default nativeinters_adx", List.of(), events);

        UgAdControl.getInstance().initRometeConfig(new JSONObject().put("nativeinters_adx", "1;0;0;5"));
        ads().show(AdType.Native, "pause");
        idle(100);
        AdSlot nativeSlot = AdManager.getInstance().getAdsByType().get(AdType.Native).get(0);
        assertNotNull(nativeSlot.getContainerView());
        // After the config change one native shows, and nativeShowNum counts it.
        assertEquals(List.of("onAdShow native", "onAdRevenue native"), events);
        assertEquals(1, UgAdControl.getInstance().nativeShowNum);

        idle(5000);
        // Clicking the close view makes the first slot reload, so the following show must use the
        // second native slot.
        nativeSlot.getContainerView().findViewById(com.ey.sdk.ad.admob.R.id.un_inters_close_left).performClick();
        ads().show(AdType.Native, "pause");
        // subList(2, ...) skips the two events of the first native show.
        assertEquals("the other native shows while the first reloads",
                List.of("onAdClose native", "onAdShow native"), events.subList(2, events.size()));
        assertNotNull(AdManager.getInstance().getAdsByType().get(AdType.Native).get(1).getContainerView());
    }

    @Test
    public void aPaidEventReachesImputeEcpmAndTheGame() throws Exception {
        startGame();
        // lt_is_level_open must be true for EcpmLevelManager to count shows.
        EcpmLevelManager.getInstance().applyRemoteConfig(new JSONObject().put("lt_is_level_open", true));
        // 2000 micros for each served ad gives a revenue of 2000 / 1,000,000 = 0.002, the value
        // ecpmAll holds after the one show.
        MobileAds.servedValueMicros = 2000;
        idle(3000);
        // Tenjin's recorded events are cleared so only this show's impression is left.
        TenjinSDK tenjin = TenjinSDK.getInstance(app(), "EXAMPLE_TENJIN_KEY");
        tenjin.events.clear();

        ads().show(AdType.Inters, "level_end");
        idle(100);

        assertTrue(events.contains("onAdRevenue inters"));
        assertEquals(List.of("ad_impression_admob"), tenjin.events);
        assertEquals(1, EcpmLevelManager.getInstance().showCount);
        assertEquals(0.002f, EcpmLevelManager.getInstance().ecpmAll, 1e-6);
        assertTrue(ImputeManager.getInstance().imputePlugins.size() > 0);
    }

    @Test
    public void anOldUsersInterstitialIsFollowedByANativeWhoseRevenueIsNotCounted() throws Exception {
        startGame();
        idle(3000);
        // With olduser_adx set, the interstitial is followed by a native that the game also sees
        // as "inters".
        UgAdControl.getInstance().initRometeConfig(new JSONObject().put("olduser_adx", "1;0;0;5"));
        TenjinSDK tenjin = TenjinSDK.getInstance(app(), "EXAMPLE_TENJIN_KEY");
        tenjin.events.clear();
        events.clear();

        ads().show(AdType.Inters, "level_end");
        idle(100);

        assertEquals(List.of("onAdShow inters", "onAdRevenue inters", "onAdClose inters", "onAdShow inters",
                "onAdRevenue inters"), events.subList(0, 5));
        assertNotNull(AdManager.getInstance().getAdsByType().get(AdType.Native).get(0).getContainerView());
        assertEquals(1, UgAdControl.getInstance().intersOldShowNum);
        // Both shows report onAdRevenue to the game, yet Tenjin gets a single impression, so the
        // follow-up native's revenue is not passed on.
        assertEquals("the native's revenue is skipped", List.of("ad_impression_admob"), tenjin.events);
    }

    @Test
    public void aLoadFailureIsReportedAndLoadsAgainLater() {
        FailingAd.loads = 0;
        startGame(plugin("ad", FailingAd.class, "INTER_VIDEO_POS_ID", "i1"));
        idle(100);

        // The failure message also clears networkAvailable in EcpmLevelManager.
        assertEquals(List.of("onAdFailed inters Unable to resolve host"), events);
        assertFalse(EcpmLevelManager.getInstance().networkAvailable);
        assertEquals(1, FailingAd.loads);
        // Idling exactly RELOAD_DELAY_MS is enough for the second load attempt.
        idle(AdSlot.RELOAD_DELAY_MS);
        assertEquals(2, FailingAd.loads);
    }
}

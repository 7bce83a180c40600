/*
 * Base for the Robolectric SDK tests. Subclasses call startGame, optionally with their own
 * PluginInfo list, then drive the SDK and compare events and orders with the callback sequences
 * they expect. The listeners turn each callback into one string. params and plugin build their
 * inputs from flat key-value pairs, and idle advances main-looper time. dropSdk puts back every
 * static that the SDK and its dependencies keep, so no test sees the state of the one before.
 */
package com.ey.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.dalrevex.sdk.base.pub.UnionPlatform;
import com.ey.sdk.base.ad.state.AdManager;
import com.ey.sdk.base.ad.state.ChannelManager;
import com.ey.sdk.base.ad.state.CloudManager;
import com.ey.sdk.base.ad.state.EcpmLevelManager;
import com.ey.sdk.base.ad.state.ImputeManager;
import com.ey.sdk.base.ad.state.PadManager;
import com.ey.sdk.base.ad.state.PluginInfo;
import com.ey.sdk.base.ad.state.PluginManager;
import com.ey.sdk.base.ad.state.PromoteManager;
import com.ey.sdk.base.ad.state.ReportManager;
import com.ey.sdk.base.ad.state.ShareManager;
import com.ey.sdk.base.ad.state.UmpManager;
import com.ey.sdk.base.app.ApplicationHolder;
import com.ey.sdk.base.common.utils.StoreUtils;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.EeayListener;
import com.ey.sdk.base.listener.IAdListener;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.model.UserInfo;
import com.ey.sdk.base.plugin.itf.IReport;
import com.ey.sdk.base.plugin.itf.base.IBPlugin;
import com.ey.sdk.base.pub.EasyAdPlaform;
import com.ey.sdk.base.pub.EasyPlatform;
import com.ey.sdk.channel.google.GoogleChannel;
import com.ey.sdk.channel.google.pay.ZenratraPay;
import com.google.android.gms.ads.MobileAds;
import com.zenratra.sdk.cconfig.YFRemoteConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under test is the example game's: its manifest and sdk_plugins.json. Each test starts
 * from a fresh EasyApplication; the SDK's singletons are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /** Every callback the game got, as "onAdShow inters", "onPayFailed coins_100 false", ... */
    protected final List<String> events = new ArrayList<>();
    /**
     * Gets the order from every onPaySuccess and onPayFailed, in call order, so tests can check
     * fields beyond the product id and state.
     */
    protected final List<EasyOrder> orders = new ArrayList<>();

    /**
     * Each ad callback is recorded as its name and the ad type; onAdFailed also appends the
     * message.
     */
    protected final IAdListener adListener = new IAdListener() {
        @Override public void onAdShow(String type) { events.add("onAdShow " + type); }
        @Override public void onAdClose(String type) { events.add("onAdClose " + type); }
        @Override public void onAdClick(String type) { events.add("onAdClick " + type); }
        @Override public void onAdReady(String type) { events.add("onAdReady " + type); }
        @Override public void onAdFailed(String type, String msg) { events.add("onAdFailed " + type + " " + msg); }
        @Override public void onAdReward(String type) { events.add("onAdReward " + type); }
        @Override public void onAdRevenue(String type) { events.add("onAdRevenue " + type); }
    };

    /**
     * onLoginResult records info.getUid(), so a UserInfo with a null uid records "onLoginResult
     * null". The save and data callbacks drop their message and keep only the state.
     */
    protected final EeayListener gameListener = new EeayListener() {
        @Override public void onLoginResult(UserInfo info) { events.add("onLoginResult " + info.getUid()); }
        @Override public void onPaySuccess(EasyOrder order) { orders.add(order); events.add("onPaySuccess " + order.getProductID() + " " + order.isState()); }
        @Override public void onQueryResult(String id, boolean state) { events.add("onQueryResult " + id + " " + state); }
        @Override public void onPayFailed(EasyOrder order) { orders.add(order); events.add("onPayFailed " + order.getProductID() + " " + order.isState()); }
        @Override public void onGameSaveResult(boolean state, String msg) { events.add("onGameSaveResult " + state); }
        @Override public void onGameDataResult(boolean state, String msg) { events.add("onGameDataResult " + state); }
        // Keeps both code and message, for example "onPadResult -200 pad plugin is null" when no
        // pad plugin exists.
        @Override public void onPadResult(String code, String msg) { events.add("onPadResult " + code + " " + msg); }
    };

    /** A report plugin that keeps what it is given. */
    public static class RecordingReport extends IBPlugin implements IReport {
        /**
         * userSets keeps the raw JSON strings given to trackUserSet, and tracks keeps only event
         * names. The event type, the data and the other calls are ignored.
         */
        public final List<String> userSets = new ArrayList<>();
        public final List<String> tracks = new ArrayList<>();
        @Override public void init(Context context, EasyParams params) { }
        @Override public void track(int type, String eventName, JSONObject data) { tracks.add(eventName); }
        @Override public void trackUserAdd(String key, int value) { }
        @Override public void trackUserSet(String json) { userSets.add(json); }
        @Override public void setSuperProperties(JSONObject json) { }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs main-looper work that falls due within the given virtual time, so posted and delayed
     * tasks such as countdowns finish without real sleeping.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the arguments as key, value, key, value. For example, params("banner_pos", "Top")
     * gives one entry, and an odd count throws on the last key.
     */
    protected static EasyParams params(String... keyValues) {
        EasyParams params = new EasyParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * Builds the {type, class, params} JSON that PluginManager.parsePlugin reads, using the
     * class's full name. Any exception becomes an AssertionError, so the calling test fails at
     * once.
     */
    protected static PluginInfo plugin(String type, Class<?> cls, String... keyValues) {
        try {
            JSONObject json = new JSONObject().put("type", type).put("class", cls.getName());
            JSONObject params = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
            return PluginManager.getInstance().parsePlugin(json.put("params", params));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The game's activity as a game wires it: ad listener, initSDK, then its lifecycle. */
    protected ActivityController<Activity> startGame() {
        // The activity is only created, not yet started, when the ad listener is set and initSDK
        // runs. The platform's onStart and onResume are then forwarded by hand after the activity
        // reaches resumed and visible.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        EasyAdPlaform.getInstance().setListener(adListener);
        EasyPlatform.getInstance().initSDK(controller.get(), gameListener);
        controller.start().resume().visible();
        EasyPlatform.getInstance().onStart();
        EasyPlatform.getInstance().onResume();
        return controller;
    }

    /** Starts the game with these plugins in place of sdk_plugins.json's. */
    protected ActivityController<Activity> startGame(PluginInfo... plugins) {
        // getInstance creates the manager if needed, and its list is replaced before startGame
        // runs. An empty array leaves the SDK with no plugin of any kind.
        PluginManager.getInstance().plugins = new ArrayList<>(List.of(plugins));
        return startGame();
    }

    @After
    public void dropSdk() {
        // Each singleton is nulled, so the next getInstance in a later test builds a new one.
        PluginManager.instance = null;
        AdManager.instance = null;
        ChannelManager.instance = null;
        CloudManager.instance = null;
        ReportManager.instance = null;
        ImputeManager.instance = null;
        PadManager.instance = null;
        PromoteManager.instance = null;
        ShareManager.instance = null;
        UmpManager.instance = null;
        EcpmLevelManager.instance = null;
        UgAdControl.instance = null;
        EasyPlatform.platformInstance = null;
        EasyAdPlaform.adPlatformInstance = null;
        UnionPlatform.instance = null;
        ZenratraPay.instance = null;
        YFRemoteConfig.instance = null;
        // Statics beyond the singletons go back to their start values: no review info, no store
        // preferences, and ApplicationHolder with no activity and the app in the foreground.
        GoogleChannel.reviewInfo = null;
        StoreUtils.preferences = null;
        ApplicationHolder.activityCount = 0;
        ApplicationHolder.foreground = true;
        ApplicationHolder.currActivity = null;
        // MobileAds values that tests change are restored: the adapter name, 0 paid micros and
        // media present, the setup that AdmobTest's default ads rely on.
        MobileAds.servedAdapterClassName = "com.google.ads.mediation.admob.AdMobAdapter";
        MobileAds.servedValueMicros = 0;
        MobileAds.servedMedia = true;
        // Empties the billing catalogue and owned purchases and makes purchaseFlow return null for
        // any product.
        BillingClient.catalogue.clear();
        BillingClient.owned.clear();
        BillingClient.purchaseFlow = product -> null;
    }
}

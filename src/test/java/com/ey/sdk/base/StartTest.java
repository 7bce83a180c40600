/*
 * Exercises SDK start-up under Robolectric. The application-level managers already hold the impute
 * and cloud plugins before any activity exists, and starting a game activity brings up the channel
 * and the ad plugin. The tests also check four other behaviours. A plugin entry naming a missing
 * or non-plugin class is dropped while the others start. UnionPlatform.initSDK wires the same
 * EasyPlatform and manager singletons. Each activity lifecycle call reaches every plugin in order.
 * ApplicationHolder tracks the started-activity count and the foreground flag. All assertions read
 * state straight from public fields of these singletons.
 */
package com.ey.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalrevex.sdk.base.pub.UnionPlatform;
import com.ey.sdk.SdkTestBase;
import com.ey.sdk.ad.admob.AdmobAd;
import com.ey.sdk.base.ad.state.AdManager;
import com.ey.sdk.base.ad.state.ChannelManager;
import com.ey.sdk.base.ad.state.CloudManager;
import com.ey.sdk.base.ad.state.EcpmLevelManager;
import com.ey.sdk.base.ad.state.ImputeManager;
import com.ey.sdk.base.ad.state.PluginInfo;
import com.ey.sdk.base.ad.state.PluginManager;
import com.ey.sdk.base.app.ApplicationHolder;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.base.IBImpute;
import com.ey.sdk.base.pub.EasyPlatform;
import com.ey.sdk.channel.google.GoogleChannel;
import com.ey.sdk.cloud.eas.EasCloud;
import com.ey.sdk.impute.tenjin.TenjinImpute;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends SdkTestBase {

    /** An impute plugin that keeps the lifecycle calls it gets. */
    public static class LifecyclePlugin extends IBImpute {
        /**
         * Calls are appended in arrival order and compared as a whole list. The expected list in
         * lifecycleReachesEveryPlugin has no "init" entry, so that test also requires init not to
         * reach these plugins.
         */
        public final List<String> calls = new ArrayList<>();
        @Override public void init(Context context, EasyParams params) { calls.add("init"); }
        @Override public void onDataReport(Object eventName, Object data) { }
        @Override public void onCustomEvent(String eventName, String data) { }
        @Override public void onCreate(Activity activity) { calls.add("onCreate"); }
        @Override public void onStart() { calls.add("onStart"); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void onStop() { calls.add("onStop"); }
        @Override public void onRestart() { calls.add("onRestart"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
        /**
         * The request code is kept in the entry so the test can see the argument pass through; a
         * call with 7 records "onActivityResult 7".
         */
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult " + requestCode); }
    }

    /**
     * The first four assertions run before startGame, so impute and cloud must come from
     * application start, while the channel stays null until an activity exists.
     */
    @Test
    public void applicationStartsImputeAndCloudThenInitSdkTheActivityPlugins() {
        assertTrue(ImputeManager.getInstance().imputePlugins.get(0) instanceof TenjinImpute);
        assertEquals(1, CloudManager.getInstance().remotes.size());
        assertTrue(CloudManager.getInstance().remotes.get(0) instanceof EasCloud);
        assertNull(ChannelManager.getInstance().channel);

        Activity activity = startGame().get();

        assertTrue(ChannelManager.getInstance().channel instanceof GoogleChannel);
        // The channel must keep the very activity that started the game, not a copy or the
        // application context.
        assertSame(activity, ((GoogleChannel) ChannelManager.getInstance().channel).activity);
        assertTrue(AdManager.getInstance().plugin instanceof AdmobAd);
        assertEquals(4, AdManager.getInstance().adInstances.size());
    }

    @Test
    public void aMissingOrMistypedPluginIsSkippedAndTheOthersStart() throws Exception {
        // A class that cannot be found still yields a PluginInfo, only with a null plugin, so it
        // can be passed to startGame below.
        PluginInfo missing = PluginManager.getInstance().parsePlugin(new JSONObject()
                .put("type", "pay").put("class", "com.example.NoSuchPlugin"));
        assertNull(missing.getPlugin());
        // A class that loads but is no plugin gives no PluginInfo at all, unlike the missing class
        // above.
        assertNull("not a plugin at all", PluginManager.getInstance().parsePlugin(new JSONObject()
                .put("type", "ad").put("class", "java.lang.StringBuilder")));

        // GoogleChannel is listed under both "ad" and "pay". Only the pay entry is expected to
        // take effect: AdManager gets no plugin, while the channel is set.
        startGame(missing, plugin("ad", GoogleChannel.class), plugin("pay", GoogleChannel.class));

        assertNull(AdManager.getInstance().plugin);
        assertTrue(ChannelManager.getInstance().channel instanceof GoogleChannel);
        EasyPlatform.getInstance().login();
        // Login still reaches the game through the channel, with a null user.
        assertEquals(List.of("onLoginResult null"), events);
    }

    @Test
    public void unionPlatformStartsTheSameSdk() {
        // The plugin list is replaced before any activity is built, so only the pay channel starts
        // when initSDK runs.
        PluginManager.getInstance().plugins = new ArrayList<>(List.of(plugin("pay", GoogleChannel.class)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UnionPlatform.getInstance().initSDK(activity, gameListener);

        assertSame(activity, EasyPlatform.getInstance().activity);
        assertSame(gameListener, EasyPlatform.getInstance().getListener());
        // EcpmLevelManager is expected to hold the activity itself as its context after initSDK.
        assertSame(activity, EcpmLevelManager.getInstance().context);
        UnionPlatform.getInstance().login();
        assertEquals(List.of("onLoginResult null"), events);
    }

    @Test
    public void lifecycleReachesEveryPlugin() {
        // Two instances of the same class under different types check that delivery is per
        // registered plugin, not per class.
        PluginInfo a = plugin("impute", LifecyclePlugin.class);
        PluginInfo b = plugin("share", LifecyclePlugin.class);
        startGame(a, b);
        LifecyclePlugin first = (LifecyclePlugin) a.getPlugin();
        LifecyclePlugin second = (LifecyclePlugin) b.getPlugin();

        EasyPlatform platform = EasyPlatform.getInstance();
        platform.onPause();
        platform.onStop();
        platform.onRestart();
        platform.onActivityResult(7, Activity.RESULT_OK, null);
        platform.onDestroy();

        // The first three entries come from startGame driving the activity to resumed; the rest
        // come from the direct platform calls above, in the same order.
        List<String> expected = List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onActivityResult 7", "onDestroy");
        assertEquals(expected, first.calls);
        assertEquals(expected, second.calls);
    }

    @Test
    public void applicationHolderCountsStartedActivitiesAndTheForeground() {
        // setup() moves the activity through create, start and resume, so one started activity is
        // counted and it becomes the current one.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, ApplicationHolder.getActivityCount());
        assertSame(controller.get(), ApplicationHolder.currActivity);

        controller.pause().stop();
        assertEquals(0, ApplicationHolder.getActivityCount());
        assertFalse(ApplicationHolder.getForeGroundFlag());

        // The flag is true again after restart and start without a resume, so it follows starts
        // and stops rather than resumes.
        controller.restart().start();
        assertTrue(ApplicationHolder.getForeGroundFlag());
    }
}

/*
 * Tests remote config. A local ConfigServer, started once for the class, holds values per package
 * and answers the eas cloud client. Answers arrive from another thread and are collected by
 * polling the main looper. The values then flow into EasyPlatform.getRemoteConfig, UgAdControl's
 * ad limits, EcpmLevelManager's targets and the report plugins. The Firebase cloud's default
 * config, the language sent for a Traditional Chinese locale, and when CloudManager starts or
 * holds back a cloud plugin are also covered.
 */
package com.ey.sdk.cloud;

import android.os.Looper;

import com.ey.sdk.SdkTestBase;
import com.ey.sdk.base.ad.state.CloudManager;
import com.ey.sdk.base.ad.state.EcpmLevelManager;
import com.ey.sdk.base.ad.state.PluginInfo;
import com.ey.sdk.base.ad.state.ReportManager;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.pub.EasyPlatform;
import com.ey.sdk.cloud.eas.EasCloud;
import com.ey.sdk.cloud.firebase.FirebaseCloud;
import com.zenratra.configserver.ConfigServer;
import com.zenratra.sdk.cconfig.utils.ParmUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RemoteConfigTest extends SdkTestBase {

    static ConfigServer server;

    /** The example's manifest points the eas client at 127.0.0.1:18765. */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        // A value for another package is stored too, and the test expects "forest" rather than
        // "desert", so only the app's own package is served.
        server = new ConfigServer()
                .put("com.ey.sdk.example", "level_name", "forest")
                .put("com.ey.sdk.example", "num_intersshow_newuser", "2")
                .put("other.game", "level_name", "desert")
                .start(18765);
    }

    @AfterClass
    public static void stopConfigServer() {
        server.stop();
    }

    /** Runs the main looper until the answer has come from the server's thread. */
    static JSONObject await(List<JSONObject> results) throws InterruptedException {
        // Up to 500 rounds, each idling the looper for 10 ms and sleeping 10 ms of real time, give
        // the server thread about five seconds.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertFalse("no remote config came", results.isEmpty());
        return results.get(0);
    }

    @Test
    public void easCloudGetsTheServersValuesThenItsCacheOnTheNextStart() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        EasyPlatform.getInstance().reqRemoteConfig(results::add);

        JSONObject config = await(results);
        assertEquals("forest", config.getString("level_name"));
        assertEquals("2", config.getString("num_intersshow_newuser"));
        // Keys the server does not send are filled from the local defaults.
        assertEquals("a default from cloud_config_parms.xml", "3;1;1;0", config.getString("ad_native_inters_style"));
        assertEquals("forest", EasyPlatform.getInstance().getRemoteConfig("level_name"));
        // The string "2" from the server becomes the integer limit 2.
        assertEquals("applied to the ad limits", 2, UgAdControl.getInstance().numIntersShowNewUser);

        EasCloud nextStart = new EasCloud();
        nextStart.init(app(), params("is_clound_open", "true"));
        List<JSONObject> cached = new ArrayList<>();
        // The cached result is read without waiting, so on the next start the callback runs before
        // reqCloudConfig returns.
        nextStart.reqCloudConfig(cached::add);
        assertEquals("forest", cached.get(0).getString("level_name"));
    }

    @Test
    public void firebaseCloudGetsTheDefaultConfig() throws Exception {
        // Clearing the singleton leaves Firebase as the only registered cloud.
        CloudManager.instance = null;
        CloudManager.getInstance().initPlugin(app(), plugin("cloud", FirebaseCloud.class));
        List<JSONObject> results = new ArrayList<>();
        EasyPlatform.getInstance().reqRemoteConfig(results::add);

        JSONObject config = await(results);
        // The Firebase answer carries exactly the default config's keys.
        assertEquals(UgAdControl.getInstance().getDefConfig().keySet(), keys(config));
        assertEquals("3;1;1;0", config.getString("ad_native_inters_style"));
        assertEquals("10", EasyPlatform.getInstance().getRemoteConfig("time_intersshow_after_inters_newuser"));
    }

    @Test
    public void theConfigRequestNamesTraditionalChineseTw() throws Exception {
        Locale.setDefault(Locale.forLanguageTag("zh-Hant-TW"));
        assertEquals("tw", ParmUtils.getCofigField(app()).getString(ParmUtils.__LANGUAGE));
    }

    static Set<String> keys(JSONObject json) {
        Set<String> keys = new HashSet<>();
        json.keys().forEachRemaining(keys::add);
        return keys;
    }

    @Test
    public void theConfigSetsTheAdLimitsAndEcpmTargetsAndIsReported() throws Exception {
        // EcpmLevelManager must be initialised for lt_target_show_rate to be applied.
        EcpmLevelManager.getInstance().init(app());
        RecordingReport report = new RecordingReport();
        ReportManager.getInstance().reports.add(report);

        UgAdControl.getInstance().initRometeConfig(new JSONObject()
                .put("num_intersshow_newuser", "3")
                .put("ad_native_inters_style", "5;1;0;0")
                .put("lt_target_show_rate", "80")
                .put("level_name", "forest"));

        assertEquals(3, UgAdControl.getInstance().numIntersShowNewUser);
        assertEquals("5;1;0;0", UgAdControl.getInstance().getAdNativeInterStyle());
        assertEquals(80f, EcpmLevelManager.getInstance().targetShowRate, 0);
        // The reported user properties keep the ad keys and add user_gaid but leave out
        // level_name.
        JSONObject reported = new JSONObject(report.userSets.get(0));
        assertEquals("3", reported.getString("num_intersshow_newuser"));
        assertEquals("5;1;0;0", reported.getString("ad_native_inters_style"));
        assertFalse(reported.has("level_name"));
        assertTrue(reported.has("user_gaid"));
    }

    @Test
    public void aClosedCloudDoesNotStartAndTheReportFlagDelaysIt() {
        CloudManager.instance = null;
        CloudManager clouds = CloudManager.getInstance();
        // With is_clound_open "false" the eas cloud is not added.
        clouds.initPlugin(app(), plugin("cloud", EasCloud.class, "is_clound_open", "false"));
        assertTrue(clouds.remotes.isEmpty());

        UgAdControl.getInstance().setReportEable(true);
        PluginInfo firebase = plugin("cloud", FirebaseCloud.class);
        // With the report flag on, Firebase is held back until initFirebase is called with true.
        clouds.initPlugin(app(), firebase);
        assertTrue("waits for the attribution", clouds.remotes.isEmpty());

        UgAdControl.getInstance().initFirebase(app(), true);
        assertEquals(List.of(firebase.getPlugin()), clouds.remotes);
        assertNotNull(((FirebaseCloud) firebase.getPlugin()).context);
    }
}

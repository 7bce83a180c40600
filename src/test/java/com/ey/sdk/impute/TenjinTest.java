/*
 * Tests the Tenjin impute plugin. It connects only when an app key is given, and it turns
 * attribution data into user properties for the report plugins. The attribution also decides which
 * of the waiting clouds starts. When revenue reporting is on, ad revenue and custom events are
 * forwarded to Tenjin.
 */
package com.ey.sdk.impute;

import com.ey.sdk.SdkTestBase;
import com.ey.sdk.base.ad.state.CloudManager;
import com.ey.sdk.base.ad.state.ReportManager;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.cloud.eas.EasCloud;
import com.ey.sdk.cloud.firebase.FirebaseCloud;
import com.ey.sdk.impute.tenjin.TenjinImpute;
import com.tenjin.android.TenjinSDK;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TenjinTest extends SdkTestBase {

    @Test
    public void initConnectsOnlyWithAnAppKey() {
        TenjinImpute withKey = new TenjinImpute();
        withKey.init(app(), params("app.key", "KEY1"));
        assertTrue(withKey.tenjin.connected);

        TenjinImpute withoutKey = new TenjinImpute();
        withoutKey.init(app(), params("is_report_revenue", "true"));
        // Without app.key no Tenjin client is created at all.
        assertNull(withoutKey.tenjin);
    }

    /** Two clouds wait for the attribution: Firebase and the one with is_clound_open. */
    RecordingReport attribute(String network) throws Exception {
        // Both singletons are cleared so clouds and flags from earlier tests do not carry over.
        CloudManager.instance = null;
        UgAdControl.instance = null;
        RecordingReport report = new RecordingReport();
        ReportManager.getInstance().reports.add(report);
        TenjinSDK sdk = TenjinSDK.getInstance(app(), "KEY-" + network);
        // The attribution data is set before init so the plugin finds it when it asks.
        sdk.attributionInfo.put("ad_network", network);
        sdk.attributionInfo.put("campaign_id", "c1");
        // An empty value checks that blank fields are dropped from the reported properties.
        sdk.attributionInfo.put("site_id", "");

        new TenjinImpute().init(app(), params("app.key", "KEY-" + network, "is_ascribe", "true"));
        CloudManager.getInstance().initPlugin(app(), plugin("cloud", FirebaseCloud.class));
        CloudManager.getInstance().initPlugin(app(), plugin("cloud", EasCloud.class, "is_clound_open", "true"));
        // Neither cloud starts before the attribution arrives; idling then delivers it.
        assertTrue(CloudManager.getInstance().remotes.isEmpty());
        idle(10);
        return report;
    }

    @Test
    public void anOrganicAttributionStartsTheFirebaseCloud() throws Exception {
        RecordingReport report = attribute("organic");

        JSONObject props = new JSONObject(report.userSets.get(0));
        assertEquals("organic", props.getString("ad_network"));
        assertEquals("c1", props.getString("campaign_id"));
        assertFalse("empty values are left out", props.has("site_id"));
        // An "organic" network starts only Firebase, while a paid network such as "facebook"
        // starts only the eas cloud.
        assertEquals(1, CloudManager.getInstance().remotes.size());
        assertTrue(CloudManager.getInstance().remotes.get(0) instanceof FirebaseCloud);
    }

    @Test
    public void aPaidAttributionStartsTheOpenCloud() throws Exception {
        attribute("facebook");
        assertEquals(1, CloudManager.getInstance().remotes.size());
        assertTrue(CloudManager.getInstance().remotes.get(0) instanceof EasCloud);
    }

    @Test
    public void revenueAndCustomEventsReachTenjin() {
        TenjinImpute reporting = new TenjinImpute();
        reporting.init(app(), params("app.key", "KEY2", "is_report_revenue", "true"));
        // "adValue" is recorded as an AdMob impression and "maxAd" as an AppLovin one.
        reporting.onDataReport("adValue", "interstitialAd");
        reporting.onDataReport("maxAd", null);
        // Empty data sends the bare event name; otherwise name and data are joined with a colon,
        // e.g. "coins:100".
        reporting.onCustomEvent("level_up", "");
        reporting.onCustomEvent("coins", "100");
        assertEquals(List.of("ad_impression_admob", "ad_impression_applovin", "level_up", "coins:100"), reporting.tenjin.events);

        TenjinImpute silent = new TenjinImpute();
        silent.init(app(), params("app.key", "KEY3", "is_report_revenue", "false"));
        silent.onDataReport("adValue", "interstitialAd");
        // With is_report_revenue "false" even ad revenue is not sent.
        assertTrue(silent.tenjin.events.isEmpty());
    }
}

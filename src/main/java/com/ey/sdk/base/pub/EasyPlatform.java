/*
 * Main facade that the host game calls into, kept as a lazily created singleton. initSDK stores
 * the host Activity and listener, sets up ECPM levels and activity plugins, and then delivers the
 * first onCreate. After that the host forwards its own Activity lifecycle events here, and each
 * one is passed on to PluginManager. Most other methods are thin pass-throughs to manager
 * singletons for reporting, remote config, consent, sharing, asset packs, login and billing.
 * Methods that use the stored activity rely on initSDK having run first.
 */
package com.ey.sdk.base.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.ey.sdk.base.ad.state.ChannelManager;
import com.ey.sdk.base.ad.state.CloudManager;
import com.ey.sdk.base.ad.state.EcpmLevelManager;
import com.ey.sdk.base.ad.state.PadManager;
import com.ey.sdk.base.ad.state.PluginManager;
import com.ey.sdk.base.ad.state.ReportManager;
import com.ey.sdk.base.ad.state.ShareManager;
import com.ey.sdk.base.ad.state.UmpManager;
import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.ToolUtils;
import com.ey.sdk.base.listener.EeayListener;
import com.ey.sdk.base.listener.IRemoteListener;
import com.ey.sdk.base.model.EasyOrder;

import org.json.JSONObject;

public class EasyPlatform {
    public static EasyPlatform platformInstance;
    /**
     * Set only by initSDK; getListener returns whatever is stored here, which is null before
     * initSDK.
     */
    public EeayListener listener;
    /**
     * Host Activity stored by initSDK; runOnUiThread, openPhoneSetting and openWifiSetting
     * dereference it, so calling them before initSDK throws a NullPointerException.
     */
    public Activity activity;

    /**
     * Created on first use; the fields stay empty until initSDK fills them.
     */
    public static EasyPlatform getInstance() {
        if (platformInstance == null) {
            platformInstance = new EasyPlatform();
        }

        return platformInstance;
    }


    /**
     * Order matters: activity and listener are stored first, plugins are created by
     * initActivityPlugins, and only then does onCreate deliver onCreate2 to them. Because this
     * method calls onCreate itself, plugins receive their first onCreate here.
     */
    public void initSDK(final Activity activity, final EeayListener listener) {
        this.activity = activity;
        this.listener = listener;
        EcpmLevelManager.getInstance().init(activity);
        PluginManager.getInstance().initActivityPlugins(activity);
        this.onCreate(activity);
    }

    /**
     * Each lifecycle hook logs the event and forwards it to the matching PluginManager method with
     * the 2 suffix; the host calls these from its own Activity callbacks.
     */
    public void onCreate(Activity activity) {
        Log.d("activity onCreate");
        PluginManager.getInstance().onCreate2(activity);
    }

    public void onStart() {
        Log.d("activity onStart");
        PluginManager.getInstance().onStart2();
    }

    public void onResume() {
        Log.d("activity onResume");
        PluginManager.getInstance().onResume2();
    }

    public void onPause() {
        Log.d("activity onPause");
        PluginManager.getInstance().onPause2();
    }

    public void onStop() {
        Log.d("activity onStop");
        PluginManager.getInstance().onStop2();

    }

    public void onDestroy() {
        Log.d("activity onDestroy");
        PluginManager.getInstance().onDestroy2();

    }

    public void onRestart() {
        Log.d("activity onRestart");
        PluginManager.getInstance().onRestart2();
    }

    /**
     * GoogleChannel.shareText starts its chooser with request code 1, so that result reaches
     * plugins through here only if the host forwards it.
     */
    public void onActivityResult(int requestCode, int responseCode, final Intent data) {
        Log.d("activity onActivityResult");
        PluginManager.getInstance().onActivityResult2(requestCode, responseCode, data);
    }

    


    /**
     * Uses the stored field rather than a parameter, so initSDK must have been called.
     */
    public void runOnUiThread(final Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    /**
     * level is handed to ReportManager as is; its meaning and range are decided there.
     */
    public void track(int level, final String eventName, final JSONObject json) {
        ReportManager.getInstance().track(level, eventName, json);
    }


    /**
     * Both settings shortcuts launch standard Settings intents from the stored activity and log
     * only after startActivity returns.
     */
    public void openPhoneSetting() {
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
        Log.d("ACTION_SETTINGS openPhoneSetting");
    }

    public void openWifiSetting() {
        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(intent);
        Log.d("ACTION_WIFI_SETTINGS openWifiSetting");
    }


    /**
     * Reads from the activity passed in, not the stored field, so it does not depend on initSDK.
     */
    public String getNetWorkType(final Activity activity) {
        return ToolUtils.getNetWorkTypeName(activity);

    }

    /**
     * All asset-pack calls take a pack name and go to PadManager; the path returned here is
     * whatever PadManager reports for that pack.
     */
    public String getAssetPath(String packName) {
        return PadManager.getInstance().getPackPath(packName);
    }


    public void requestAssetDelivery(String packName) {
        PadManager.getInstance().requestPack(packName);
    }

   

    public void removePack(String packName) {
        PadManager.getInstance().removePack(packName);
    }

    public void cancelPack(String packName) {
        PadManager.getInstance().cancelPack(packName);
    }

    /**
     * The result is not returned here. With GoogleChannel, user info arrives through the channel
     * listener.
     */
    public void login() {
        Log.d("login ==========================");
        ChannelManager.getInstance().login();
    }

    /**
     * The four Share calls and ScreenShot log and then delegate to ShareManager, passing momentId
     * through untouched.
     */
    public void ShareLinkContent(final String momentId) {
        Log.d("ShareLinkContent");
        ShareManager.getInstance().shareLinkContent(momentId);
    }

    public void ShareVideoContent(final String momentId) {
        Log.d("ShareVideoContent");
        ShareManager.getInstance().shareVideoContent(momentId);
    }

    public void SharePhotoContent(final String momentId) {
        Log.d("SharePhotoContent");
        ShareManager.getInstance().sharePhotoContent(momentId);
    }

    public void ShareMediaContent(final String momentId) {
        Log.d("ShareMediaContent");
        ShareManager.getInstance().shareMediaContent(momentId);
    }

    public void ScreenShot() {
        Log.d("ScreenShot");
        ShareManager.getInstance().screenShot();

    }

    /**
     * Collects memory, Android version, screen density and app version as a JSON string.
     */
    public String getDeviceInfo(Activity activity) {
        String availRuntimeMemory = ToolUtils.getAvailRuntimeMemory(activity);
        String systemRuntimeMemory = ToolUtils.getSystemRuntimeMemory(activity);
        String androidVersion = Build.VERSION.RELEASE;
        // With a null activity, a fresh DisplayMetrics is used, so no resources are read and
        // density is whatever the new object holds.
        DisplayMetrics dm = activity != null ? activity.getResources().getDisplayMetrics() : new DisplayMetrics();
        float androidDensity = dm.density;

        // Null and empty are both turned into an empty string. org.json removes a key when put
        // receives null, so this keeps the memory keys present in the output even when ToolUtils
        // returns nothing.
        if (availRuntimeMemory == null || availRuntimeMemory.equals("")) {
            Log.e("getDeviceInfo fail.availRuntimeMemory is null.");
            availRuntimeMemory = "";
        }

        if (systemRuntimeMemory == null || systemRuntimeMemory.equals("")) {
            Log.e("getDeviceInfo fail.systemRuntimeMemory is null.");
            systemRuntimeMemory = "";
        }

        JSONObject jsonObject = new JSONObject();
        // A JSONException, such as put rejecting a NaN density, is only printed. The object built
        // so far is still returned, so callers may see fewer keys; a typical result looks like
        // {"availRuntimeMemory":"","androidVersion":"13","androidDensity":2.75,...}.
        try {
            jsonObject.put("availRuntimeMemory", availRuntimeMemory);
            jsonObject.put("systemRuntimeMemory", systemRuntimeMemory);
            jsonObject.put("androidVersion", androidVersion);
            jsonObject.put("androidDensity", androidDensity);
            jsonObject.put("gameVersion", ToolUtils.getAppVersionName(activity));
            jsonObject.put("gameCode", ToolUtils.getAppVersionCode(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Reads a value synchronously, while reqRemoteConfig starts a request whose outcome goes to
     * remoteListener.
     */
    public String getRemoteConfig(String key) {
        return CloudManager.getInstance().getCloudConfig(key);
    }

    public void reqRemoteConfig(IRemoteListener remoteListener) {
        CloudManager.getInstance().reqCloudConfig(remoteListener);
    }

    public void showPrivacyOptions() {
        Log.d("showPrivacyOptions");
        UmpManager.getInstance().showPrivacyOptions();
    }

    public boolean GetEu() {
        Log.d("ISEU");
        return UmpManager.getInstance().isEURegion();
    }

    public EeayListener getListener() {
        return listener;
    }

    /**
     * These reporting helpers go straight to ReportManager; trackUserSet takes its properties as a
     * string, whereas setSuperProperties takes a JSONObject.
     */
    public void setSuperProperties(final JSONObject properties) {
        ReportManager.getInstance().setSuperProperties(properties);
    }

    public void trackUserAdd(final String property, final int delta) {
        ReportManager.getInstance().trackUserAdd(property, delta);
    }

    public void trackUserSet(final String properties) {
        ReportManager.getInstance().trackUserSet(properties);
    }

    public void showReviewAlert() {
        ChannelManager.getInstance().showReviewAlert();
    }

    public void shareText(String text) {
        ChannelManager.getInstance().shareText(text);
    }

    public void startAppStore(String appId) {
        ChannelManager.getInstance().startAppStore(appId);
    }


    public void loadSnapshot() {
        ChannelManager.getInstance().loadSnapshot();
    }

    public void showSnapshot() {
        ChannelManager.getInstance().showSnapshot();
    }

    public void saveSnapshot(String data) {
        ChannelManager.getInstance().saveSnapshot(data);
    }

    /**
     * The billing calls below go through ChannelManager. GoogleChannel hands pay, queryProducts,
     * querySubStatus, getProductInfo and getAllSubInfo to ZenratraPay, and for skipSub it opens
     * the Play subscriptions page.
     */
    public void pay(EasyOrder order) {
        Log.d("pay ========================== order:" + order);
        ChannelManager.getInstance().pay(order);
    }

    public void queryEntitledStatus() {
        Log.d("pay ========================== queryEntitledStatus");
        ChannelManager.getInstance().queryEntitledStatus();
    }

    public void reqEntitledStatus() {
        ChannelManager.getInstance().reqEntitledStatus();
    }

    public void queryProducts() {
        Log.d("pay ========================== queryProducts");
        ChannelManager.getInstance().queryProducts();
    }

    public void querySubStatus() {
        Log.d("pay ========================== querySubStatus");
        ChannelManager.getInstance().querySubStatus();
    }

    public String getProductInfo() {
        Log.d("pay ========================== getProductInfo");
        return ChannelManager.getInstance().getProductInfo();
    }

    public String getAllSubInfo() {
        Log.d("pay ========================== getAllSubInfo");
        return ChannelManager.getInstance().getAllSubInfo();
    }

    public void skipSub() {
        ChannelManager.getInstance().skipSub();
    }


}

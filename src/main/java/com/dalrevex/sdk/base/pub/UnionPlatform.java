/*
 * A lazily created singleton facade that sends the host app's calls to manager singletons.
 * ChannelManager handles login, payment, products, subscriptions, snapshots, sharing, review and
 * the app store. PadManager handles asset packs, CloudManager remote config, ReportManager
 * analytics, and PluginManager activity lifecycle events. initSDK stores the activity and listener
 * that runOnUiThread and getListener read, so it must run before them. Apart from getDeviceInfo,
 * which builds its own JSON, methods pass their arguments straight through to a manager.
 */
package com.dalrevex.sdk.base.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.ToolUtils;
import com.ey.sdk.base.ad.state.ChannelManager;
import com.ey.sdk.base.ad.state.CloudManager;
import com.ey.sdk.base.ad.state.PadManager;
import com.ey.sdk.base.ad.state.PluginManager;
import com.ey.sdk.base.ad.state.ReportManager;
import com.ey.sdk.base.listener.EeayListener;
import com.ey.sdk.base.listener.IRemoteListener;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.pub.EasyPlatform;

import org.json.JSONObject;

public class UnionPlatform {

    /**
     * Holds the one shared instance, assigned on the first getInstance call; being public and
     * non-final, outside code can also read or replace it.
     */
    public static UnionPlatform instance;

    /**
     * Set only by initSDK; runOnUiThread dereferences it, so calling that before initSDK throws
     * NullPointerException.
     */
    public Activity activity;
    /**
     * Null until initSDK assigns it; getListener returns whatever was stored last.
     */
    public EeayListener listener;

    /**
     * Creates the instance on the first call and returns that same object on later calls, with no
     * locking around the null check.
     */
    public static UnionPlatform getInstance() {
        if (instance == null) {
            instance = new UnionPlatform();
        }
        return instance;
    }

    public void cancelPack(String packName) {PadManager.getInstance().cancelPack(packName);}

    public String getAllSubInfo() {
        Log.d("pay ========================== getAllSubInfo");
        return ChannelManager.getInstance().getAllSubInfo();
    }

    public String getAssetPath(String packName) {return PadManager.getInstance().getPackPath(packName);}

    /**
     * Uses the activity passed in, not the stored field. Returns null and logs an error if either
     * memory string is null or empty; for example, an empty availRuntimeMemory returns null before
     * systemRuntimeMemory is checked. androidVersion is never checked.
     */
    public String getDeviceInfo(Activity activity) {
        String availRuntimeMemory = ToolUtils.getAvailRuntimeMemory(activity);
        String systemRuntimeMemory = ToolUtils.getSystemRuntimeMemory(activity);
        String androidVersion = Build.VERSION.RELEASE;
        if (availRuntimeMemory == null || availRuntimeMemory.equals("")) {
            Log.e("getDeviceInfo fail.availRuntimeMemory is null.");
            return null;
        } else if (systemRuntimeMemory == null || systemRuntimeMemory.equals("")) {
            Log.e("getDeviceInfo fail.systemRuntimeMemory is null.");
            return null;
        } else {
            JSONObject jsonObject = new JSONObject();
            // If a put throws, the stack trace is printed and the string built from the keys
            // already added is still returned.
            try {
                jsonObject.put("availRuntimeMemory", availRuntimeMemory);
                jsonObject.put("systemRuntimeMemory", systemRuntimeMemory);
                jsonObject.put("androidVersion", androidVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    public EeayListener getListener() {
        return listener;
    }

    /**
     * Reads the network type through the activity argument, so it works before initSDK has stored
     * one.
     */
    public String getNetWorkType(Activity activity) {
        return ToolUtils.getNetWorkTypeName(activity);
    }

    public String getProductInfo() {
        Log.d("pay ========================== getProductInfo");
        return ChannelManager.getInstance().getProductInfo();
    }

    public String getRemoteConfig(String index) {
        return CloudManager.getInstance().getCloudConfig(index);
    }

    /**
     * The fields are assigned before forwarding, so getListener and runOnUiThread already see them
     * while EasyPlatform.initSDK runs.
     */
    public void initSDK(Activity activity, EeayListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The managers and plugins call back through EasyPlatform, so it starts the SDK. This
        // already forwards onCreate, so a host that also calls onCreate forwards it twice.
        EasyPlatform.getInstance().initSDK(activity, listener);
    }

    public void loadSnapshot() {ChannelManager.getInstance().loadSnapshot();}

    public void login() {
        Log.d("login ==========================");
        ChannelManager.getInstance().login();
    }

    /**
     * The lifecycle methods from here on log and then forward to PluginManager, so the host must
     * call them from its own activity callbacks.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("activity onActivityResult");
        PluginManager.getInstance().onActivityResult2(requestCode, resultCode, data);
    }

    /**
     * The activity argument goes only to PluginManager; the stored activity field is not updated.
     */
    public void onCreate(Activity activity) {
        Log.d("activity onCreate");
        PluginManager.getInstance().onCreate2(activity);
    }

    public void onDestroy() {
        Log.d("activity onDestroy");
        PluginManager.getInstance().onDestroy2();
    }

    public void onPause() {
        Log.d("activity onPause");
        PluginManager.getInstance().onPause2();
    }

    public void onRestart() {
        Log.d("activity onRestart");
        PluginManager.getInstance().onRestart2();
    }

    public void onResume() {
        Log.d("activity onResume");
        PluginManager.getInstance().onResume2();
    }

    public void onStart() {
        Log.d("activity onStart");
        PluginManager.getInstance().onStart2();
    }

    public void onStop() {
        Log.d("activity onStop");
        PluginManager.getInstance().onStop2();
    }

    /**
     * The order is logged through its string form before ChannelManager receives it unchanged.
     */
    public void pay(EasyOrder order) {
        Log.d("pay ========================== order:" + order);
        ChannelManager.getInstance().pay(order);
    }

    public void queryProducts() {
        Log.d("pay ========================== queryProducts");
        ChannelManager.getInstance().queryProducts();
    }

    public void querySubStatus() {
        Log.d("pay ========================== querySubStatus");
        ChannelManager.getInstance().querySubStatus();
    }

    public void removePack(String packName) {PadManager.getInstance().removePack(packName);}

    /**
     * This IRemoteListener is separate from the stored EeayListener field and is handed to
     * CloudManager as is.
     */
    public void reqRemoteConfig(IRemoteListener listener) {
        CloudManager.getInstance().reqCloudConfig(listener);
    }

    public void requestAssetDelivery(String packName) {PadManager.getInstance().requestPack(packName);}

    /**
     * Posts to the activity stored by initSDK rather than to any activity passed to other methods.
     */
    public void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    public void saveSnapshot(String name) {ChannelManager.getInstance().saveSnapshot(name);}

    public void setSuperProperties(JSONObject superProperties) {
        ReportManager.getInstance().setSuperProperties(superProperties);
    }

    public void shareText(String text) {
        ChannelManager.getInstance().shareText(text);
    }

    public void showReviewAlert() {ChannelManager.getInstance().showReviewAlert();}

    public void showSnapshot() {ChannelManager.getInstance().showSnapshot();}

    public void skipSub() {
        ChannelManager.getInstance().skipSub();
    }

    public void startAppStore(String pkg) {ChannelManager.getInstance().startAppStore(pkg);}

    /**
     * reportType, reportPlatform and properties reach ReportManager unchanged; no checks are made
     * here.
     */
    public void track(int reportType, String reportPlatform, JSONObject properties){
        ReportManager.getInstance().track(reportType, reportPlatform, properties);
    }

    public void trackUserAdd(String name, int count) {
        ReportManager.getInstance().trackUserAdd(name, count);
    }

    public void trackUserSet(String data) {
        ReportManager.getInstance().trackUserSet(data);
    }

}

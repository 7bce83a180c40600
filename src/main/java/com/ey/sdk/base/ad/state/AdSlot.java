/*
 * Wraps one ad-plugin instance for one instance type and turns its callbacks into calls on the
 * game's IAdListener. The constructor takes the plugin from AdManager, initializes it and attaches
 * targetListener. If no plugin exists, every method does nothing or returns an empty value.
 * Callers set four flags that change the type reported to the game (for example an interstitial
 * standing in for a video); closing the ad clears all of them. A failed load retries after
 * RELOAD_DELAY_MS, and a close reloads at once.
 */
package com.ey.sdk.base.ad.state;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.IAdListener;
import com.ey.sdk.base.listener.ITargetListener;
import com.ey.sdk.base.model.AdEvent;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.plugin.itf.IBaseAd;

/*
    一个广告位：持有广告插件的一个实例，负责加载、展示，并把实例的回调转给游戏
 */
public class AdSlot {

    // 加载失败后重新加载的间隔
    public static final int RELOAD_DELAY_MS = 10 * 1000;

    /**
     * The context handed to plugin.init. The same context is used for every load.
     */
    public Context context;
    public AdType adType;
    public AdInstType instType;
    public String posId;
    /**
     * Index into the ";"-separated id list from EcpmLevelManager. An index past the end falls back
     * to the first id.
     */
    public int newPosIndex = 0;
    /**
     * May be null, in which case getListener falls back to AdManager's listener.
     */
    public IAdListener adListener;
    public IBaseAd plugin;

    // 插屏代替激励视频展示，关闭时发放奖励
    public boolean reward = false;
    // 插屏代替原生展示
    public boolean nativeShowPending = false;
    // 关闭后接着展示老用户原生插屏
    public boolean oldNativeShown = false;
    // 本次展示的收益不上报
    public boolean skipRevenue = false;

    public AdSlot(Context context, AdType adType, AdInstType instType, String posId, IAdListener adListener) {
        this.context = context;
        this.adType = adType;
        this.instType = instType;
        this.posId = posId;
        this.adListener = adListener;

        // When no plugin exists for the type, the constructor returns early, plugin stays null and
        // no listener is attached, so the slot stays inert.
        plugin = AdManager.getInstance().getAdPlugin(instType);
        if (plugin == null) {
            Log.w("AdSlot ========================== no ad for instType:" + instType.getAdInstType());
            return;
        }
        // init runs before setAdListener, so the plugin is configured with the manager's params
        // before any callback can be wired.
        plugin.init(context, AdManager.getInstance().getParams());
        plugin.setAdListener(targetListener);
    }

    public void loadAd() {
        if (plugin == null) {
            return;
        }
        String id = posId;
        // Example: with a level id of "a;b;c", newPosIndex 1 loads "b" and newPosIndex 5 loads
        // "a". With an empty level id, posId is loaded as given, without trimming.
        String levelId = EcpmLevelManager.getInstance().getPosId(instType);
        if (!TextUtils.isEmpty(levelId)) {
            String[] ids = levelId.split(";");
            id = (newPosIndex < ids.length ? ids[newPosIndex] : ids[0]).trim();
        }
        Log.d("AdSlot load ========================== instType:" + getInstTypeName() + " id:" + id);
        plugin.load(id);
    }

    public void setNewPosIndex(int index) {
        this.newPosIndex = index;
    }

    public String getInstTypeName() {
        return instType.getAdInstType();
    }

    public AdType getAdTypeValue() {
        return adType;
    }

    public String getPosIdsString() {
        return posId;
    }

    public boolean shouldReload() {
        return isAdReady();
    }

    public boolean isAdReady() {
        // False when there is no plugin; otherwise the plugin's own readiness is returned.
        return plugin != null && plugin.isReady();
    }

    public void showAd() {
        if (plugin != null) {
            plugin.show();
        }
    }

    public void hideAd() {
        if (plugin != null) {
            plugin.hide();
        }
    }

    public View getContainerView() {
        return plugin == null ? null : plugin.getContainer();
    }

    public double getRevenue() {
        // Returns 0 when there is no plugin.
        return plugin == null ? 0 : plugin.getRevenue();
    }

    public void setSceneId(String sceneId) {
        if (plugin != null) {
            plugin.setSceneId(sceneId);
        }
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    public void setNativeShowPending(boolean pending) {
        this.nativeShowPending = pending;
    }

    public void setOldNativeShown(boolean shown) {
        this.oldNativeShown = shown;
    }

    public void setSkipRevenue(boolean skip) {
        this.skipRevenue = skip;
    }

    public void onCreate(Activity activity) {
        if (plugin != null) {
            plugin.onCreate(activity);
        }
    }

    public void pausePlugin() {
        if (plugin != null) {
            plugin.onPause();
        }
    }

    public void resumePlugin() {
        if (plugin != null) {
            plugin.onResume();
        }
    }

    public void destroyPlugin() {
        if (plugin != null) {
            plugin.onDestroy();
        }
    }

    // 游戏的回调：创建时给定的，否则 AdManager 当前持有的
    public final IAdListener getListener() {
        // The fallback is read on every call, so a listener that AdManager receives later is still
        // used.
        return adListener != null ? adListener : AdManager.getInstance().adListener;
    }

    // 上报给游戏的广告类型：代替激励视频或原生展示时按被代替的类型
    public final String getReportType() {
        // reward is checked first, so when both flags are set the type reported is Video.
        if (reward) {
            return AdType.Video.getAdType();
        }
        if (nativeShowPending) {
            return AdType.Native.getAdType();
        }
        return adType.getAdType();
    }

    /**
     * Registered on the plugin by the constructor. Each callback reads the flags at the moment it
     * runs, not when the show started.
     */
    public final ITargetListener targetListener = new ITargetListener() {
        @Override
        public void onAdReady() {
            Log.d("AdSlot ========================== ready instType:" + getInstTypeName());
            if (getListener() != null) {
                getListener().onAdReady(getReportType());
            }
        }

        @Override
        public void onAdFailed(String msg) {
            Log.e("AdSlot ========================== failed instType:" + getInstTypeName() + " msg:" + msg);
            // EcpmLevelManager learns of the error before the game does. Each failure then
            // schedules one more load on the main looper, so while loads keep failing a retry
            // happens every 10 seconds.
            EcpmLevelManager.getInstance().onLoadError(instType, msg);
            if (getListener() != null) {
                getListener().onAdFailed(getReportType(), msg);
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, RELOAD_DELAY_MS);
        }

        @Override
        public void onAdShow() {
            String type = getReportType();
            // Counted under the reported type, so an interstitial shown in place of a video is
            // counted as Video.
            UgAdControl.getInstance().addAdCount(type, getInstTypeName());
            if (nativeShowPending) {
                UgAdControl.getInstance().addNumNativeShowLimit();
            }
            if (getListener() != null) {
                getListener().onAdShow(type);
            }
        }

        @Override
        public void onAdReward() {
            if (getListener() != null) {
                getListener().onAdReward(getReportType());
            }
        }

        @Override
        public void onAdClose() {
            // The type and the flags are captured first, then all four flags are cleared before
            // any callback runs. Anything the game or UgAdControl starts from these callbacks
            // therefore sees a slot with no flags set.
            String type = getReportType();
            boolean rewarded = reward;
            boolean showOldNative = oldNativeShown;
            reward = false;
            nativeShowPending = false;
            oldNativeShown = false;
            skipRevenue = false;

            // This is the reward for a substitute showing and is given on close. A plugin's own
            // reward arrives through onAdReward instead.
            if (rewarded && getListener() != null) {
                getListener().onAdReward(type);
            }
            // Decided by the reported type, so a substitute interstitial also updates the
            // last-video time.
            if (type.equals(AdType.Video.getAdType())) {
                UgAdControl.getInstance().setLastVideoShow();
            }
            if (getListener() != null) {
                getListener().onAdClose(type);
            }
            // The follow-up old-user native interstitial starts only after the game has received
            // onAdClose.
            if (showOldNative) {
                UgAdControl.getInstance().showOldNative();
            }
            // Reloads at once after every close, without the delay that a failure uses.
            loadAd();
        }

        @Override
        public void onAdClick() {
            if (getListener() != null) {
                getListener().onAdClick(getReportType());
            }
        }

        @Override
        public void onAdRevenue() {
            if (getListener() != null) {
                getListener().onAdRevenue(getReportType());
            }
        }

        @Override
        public void onAdRevenue(Object adInfo, Object impDataInfo) {
            // This blocks only the detailed report and the ECPM update. The argument-free
            // onAdRevenue above still tells the game.
            if (skipRevenue) {
                return;
            }
            ImputeManager.getInstance().reportData(adInfo, impDataInfo);
            AdEvent event = plugin.getAdInfo();
            // A plugin with no ad info counts as revenue 0.
            EcpmLevelManager.getInstance().onShow(instType, event == null ? 0f : (float) event.revenue);
        }
    };
}

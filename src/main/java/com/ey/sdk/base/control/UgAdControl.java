/*
 * Decides whether and which ad slot to show, using thresholds set from remote config and per-user
 * counters kept through StoreUtils. init must run first: it stores the Context, rolls the daily
 * counters and loads the saved counts that the limit checks read later. initRometeConfig then
 * overwrites the default fields from a JSON object of remote values. show asks isShowLimited,
 * picks a slot through getBestAd or findReadyAd from AdManager's per-type slot lists, and falls
 * back to PromoteManager for interstitials. Lifecycle calls are passed to every registered AdSlot,
 * and show bookkeeping comes back in through addAdCount and the add/increase methods.
 */
package com.ey.sdk.base.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ey.sdk.base.app.ApplicationHolder;
import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.StoreUtils;
import com.ey.sdk.base.common.utils.ToolUtils;
import com.ey.sdk.base.ad.state.AdManager;
import com.ey.sdk.base.ad.state.AdSlot;
import com.ey.sdk.base.ad.state.CloudManager;
import com.ey.sdk.base.ad.state.EcpmLevelManager;
import com.ey.sdk.base.ad.state.PromoteManager;
import com.ey.sdk.base.ad.state.ReportManager;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.model.EasyParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps all ad-control state in public fields shared by every caller of getInstance; no method in
 * the class is synchronized.
 */
public class UgAdControl {

    /**
     * Created lazily by getInstance; because it is public, it can also be read or replaced
     * directly.
     */
    public static UgAdControl instance;
    /**
     * Minimum gap in milliseconds between the last rewarded video (lastVideoShowTime) and an
     * interstitial. The remote key time_intersshow_after_reward is given in seconds and multiplied
     * by 1000.
     */
    public int timeIntersShowAfterReward = 10*1000;//msec
    /**
     * Epoch milliseconds set by setLastVideoShow. It stays 0 until a video is recorded, and while
     * it is 0 isShowLimited skips the post-reward gap check.
     */
    public long lastVideoShowTime = 0;

    /**
     * Counts new-user interstitial requests that were blocked. It is saved under numIntersFlag and
     * loaded in init, and refreshDailyCounters never resets it. Once it reaches
     * numIntersShowNewUser, the opening block ends for good.
     */
    public int numInterFlag;
    /**
     * In-memory counter advanced by checkOldUserAdFlag up to the frequency field of oldUserAdx. It
     * is neither saved nor reset here, so once it reaches the threshold every later qualifying
     * call can pass.
     */
    public int numInterOldFlag;
    /**
     * Same pattern as numInterOldFlag, but advanced by checkNativeAdFlag up to the frequency field
     * of nativeInterAdx.
     */
    public int numNativeFlag;
    /**
     * Used by computeNativeDisInterval and reset to 0 each time the configured distance is
     * returned. With a threshold of 2, the distance therefore comes back on every third qualifying
     * call.
     */
    public int numNativeDisFlag;
    /**
     * Number of opening interstitial requests to block for new and old users. Set remotely from
     * num_intersshow_newuser and num_intersshow_olduser; 0 blocks none.
     */
    public int numIntersShowNewUser = 0;
    public int numIntersShowOldUser = 0;

    /**
     * Epoch milliseconds of the last interstitial, recorded by addAdCount. It starts at 0, so
     * before any interstitial the time-gap check sees a huge difference and does not block.
     */
    public long lastIntersShowTime = 0;
    /**
     * Old-user request counter, increased on every interstitial check and kept only in memory. The
     * opening block for old users therefore starts over with each process.
     */
    public int intersShowCountOldUser = 0;
    /**
     * Set to 1 by addAdCount after every interstitial and increased for each request it blocks.
     * While it lies between 1 and numShowAfterInters*, requests are blocked; 0 means no
     * interstitial has been recorded yet.
     */
    public int intersIntervalNewUser = 0;
    public int intersIntervalOldUser = 0;
    /**
     * Daily count of old-user native interstitials shown through showOldNative. It is saved, set
     * to zero by refreshDailyCounters on a new date, and compared with the last field of
     * oldUserAdx.
     */
    public int intersOldShowNum = 0;
    /**
     * Daily native show count, saved and set to zero on a new date. It is compared with the max
     * field of nativeInterAdx.
     */
    public int nativeShowNum = 0;
    /**
     * Number of times computeNativeDisInterval returned the configured distance. It is saved but
     * never cleared by refreshDailyCounters, so its cap applies across days.
     */
    public int nativeDisNum = 0;

    /**
     * Minimum gap in milliseconds since lastIntersShowTime, one value per user group. Remote
     * values are seconds times 1000; 0 turns the gap off.
     */
    public int timeIntersShowAfterNewUser = 10 * 1000;
    public int timeIntersShowAfterOldUser = 10 * 1000;
    /**
     * Six integers separated by semicolons. isNewUserId reads them as three (mode, limit) pairs
     * for IntersVideo, Video and NativeInters, in that order; any other field count makes
     * isNewUserId return false.
     */
    public String userChangeControl = "0;0;0;0;0;0";

    /**
     * Returned unparsed by getAdNativeInterStyle.
     */
    public String adNativeInterStyle = "3;1;1;0";
    
    //由服务器控制插屏广告
    public String oldUserAdx = "0;0;0;0";
    /**
     * Four fields, like oldUserAdx: open flag, minimum days since first start, request threshold
     * and a daily show cap. oldUserAdx is parsed by checkOldUserAdFlag and this one by
     * checkNativeAdFlag.
     */
    public String nativeInterAdx = "0;0;0;0";

    /**
     * Number of interstitial requests to block after each shown interstitial, per user group; 0
     * turns this block off.
     */
    public int numShowAfterIntersNewUser = 0;
    public int numShowAfterIntersOldUser = 0;

    /**
     * Set by setOldUserAdx from the first field of oldUserAdx, where any non-zero value means on.
     * It keeps its previous value when the string is empty or does not split into four fields.
     */
    public boolean oldUserAdFlag = false;

    public int percentRevenueUpload = 100;

    /**
     * isCanReportEvent rejects events whose level is below this value.
     */
    public int eventReportLevel = 5;
    /**
     * isCanReportEvent checks it with substring containment, not per-entry matching, and the word
     * all anywhere in it accepts every country. Remote values are lower-cased before they are
     * stored.
     */
    public String eventCountry = "br;vn;mx;us;ar;th;es;tr;de;fr;it;in;gb;cn;hk";
    public String countryCode = "";
    /**
     * Minimum app version code for event reporting; 0 lets every version through.
     */
    public int eventVersion = 0;

    public String gaid = "";

    /**
     * Set to the inverse of the last flag accepted by setBannerHideAndShow; while true,
     * isShowLimited blocks banner shows.
     */
    public boolean bottomFlag = false;
    /**
     * Taken from the EasyParams key banner_full in init, and only if that key is present.
     */
    public boolean bannerFull = false;
    public boolean openCloseFlag = true;
    public int adCloseCount = 1;
    public boolean htFcFlag = true;

    /**
     * Set through setReportEable and read through getReportFlag.
     */
    public boolean reportFlag = false;

    /**
     * When true, findBestInters checks the native-inters slot before the video slot at each index.
     */
    public boolean nativeFirstShow = false;
    public boolean promoteBannerFlag = false;
    /**
     * When there is more than one banner slot and this is true, refreshBanner shows only the first
     * ready banner and hides the rest. In the same case, hide calls hideAd on each slot instead of
     * just hiding containers.
     */
    public boolean bannerOne = false;

    /**
     * Set in init. Every StoreUtils read or write in this class uses it, so init must come before
     * them.
     */
    public Context context;

    /**
     * Five fields for computeNativeDisInterval: open flag, minimum hours since first start,
     * request threshold, cap on nativeDisNum, and the distance to return.
     */
    public String nativeTopDis = "0;0;0;0;0";
    /**
     * Returned unparsed by getNextStyle.
     */
    public String nextStyle = "0;0";

    /**
     * Builds the instance on the first call and returns the same one afterwards; the null check is
     * not synchronized.
     */
    public static UgAdControl getInstance() {
        if (instance == null) {
            instance = new UgAdControl();
        }
        return instance;
    }

    public int getAdCloseCount() {
        return adCloseCount;
    }

    public String getAdNativeInterStyle(){
        return adNativeInterStyle;
    }

    /**
     * Returns true as soon as any slot of the type reports shouldReload(). Unlike isAdLoaded, it
     * does not consider PromoteManager.
     */
    public boolean getAdReady(AdType adType){
        List<AdSlot> adSlots = AdManager.getInstance().getAdsByType().get(adType);
        if(adSlots.size() > 0){
            for(int i =0; i < adSlots.size(); i++){
                AdSlot adSlot = adSlots.get(i);
                if(adSlot.shouldReload()){
                    return true;
                }
            }
        }
        return false;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Builds a new map of default remote values in the same units as the remote keys, so time
     * values are in seconds. It does not change this object's fields.
     */
    public Map<String, Object> getDefConfig() {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_user_change_control", "0;0;0;0;0;0");
        map.put("time_intersshow_after_inters_newuser", 10);
        map.put("time_intersshow_after_inters_olduser", 10);
        map.put("num_intersshow_newuser", 0);
        map.put("num_intersshow_olduser", 0);
        map.put("event_report_level", 5);
        map.put("ad_native_inters_style", "3;1;1;0");
        return map;
    }

    public String getEcpmLevel() {
        return EcpmLevelManager.getInstance().getKeyword();
    }

    public String getGaid() {
        return gaid;
    }

    /**
     * Calling this also advances computeNativeDisInterval's counter and may increase and save
     * nativeDisNum, so each call counts as one request.
     */
    public int getMarginDis(){
        return computeNativeDisInterval();
    }

    public String getNextStyle() {
        return nextStyle;
    }

    public boolean getOpenCloseFlag() {
        Log.i("getOpenCloseFlag ==================== flag:" + this.openCloseFlag);
        return openCloseFlag;
    }

    public int getPercentRevenueUpload() {
        return percentRevenueUpload;
    }

    public boolean getReportFlag() {
        return reportFlag;
    }

    /**
     * A banner slot with a container view only has its container hidden, so refreshBanner can make
     * it visible again. Other types, and banners in bannerOne mode with several slots, get hideAd
     * instead.
     */
    public void hide(AdType adType) {
        List<AdSlot> adSlots = AdManager.getInstance().getAdsByType().get(adType);
        if (adSlots != null) {
            for (int i = 0; i < adSlots.size(); i++) {
                AdSlot adSlot = adSlots.get(i);
                if (adType.equals(AdType.Banner) && adSlot.getContainerView() != null && !(bannerOne && adSlots.size() > 1)) {
                    adSlot.getContainerView().setVisibility(View.GONE);
                } else {
                    adSlot.hideAd();
                }
            }
        }
    }

    /**
     * The context must be stored before refreshDailyCounters, which uses it with StoreUtils. The
     * counters are loaded after the daily roll, so on a new date they read back the values just
     * set to zero.
     */
    public void init(Context context, EasyParams easyParams) {
        this.context = context;
        refreshDailyCounters();

        this.numInterFlag = StoreUtils.getInt(context, "numIntersFlag", 0);
        this.intersOldShowNum = StoreUtils.getInt(context, "intersOldShowNum", 0);
        this.nativeShowNum = StoreUtils.getInt(context, "nativeShowNum", 0);
        this.nativeDisNum = StoreUtils.getInt(context, "nativeDisNum", 0);
        EcpmLevelManager.getInstance().setEasyParams(easyParams);

        // Without the key, bannerFull keeps its current value, which is false by default.
        if (easyParams.contains("banner_full")) {
            bannerFull = easyParams.getBoolean("banner_full");
        }

        Log.d("control ==================== banner full:" + bannerFull);
    }

    /**
     * Starts the delayed init of both managers with the given context; only CloudManager receives
     * reportData.
     */
    public void initFirebase(Context appContext, boolean reportData) {
        CloudManager.getInstance().initPluginDelayed(appContext, reportData);
        ReportManager.getInstance().initPluginDelayed(appContext);
    }

    /**
     * Keys are matched by substring and the first branch that matches wins. A key such as
     * x_event_report_level would therefore still set eventReportLevel.
     */
    public void initRometeConfig(JSONObject param) {
        Log.d("initRometeConfig ===================== " + param.toString());
        try {
            // EcpmLevelManager receives the whole object first, whichever keys the loop below
            // recognizes.
            EcpmLevelManager.getInstance().applyRemoteConfig(param);

            JSONObject configParam = new JSONObject();
            Iterator iterator = param.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Stays true only for keys recognized below; only those keys are copied into
                // configParam for the user-set report.
                boolean configFlag = true;

                if (key.contains("ad_user_change_control")) {
                    userChangeControl = param.getString(key);
                } else if (key.contains("time_intersshow_after_reward")) {
                    // The config gives seconds and the field holds milliseconds, so 10 becomes
                    // 10000.
                    timeIntersShowAfterReward = param.getInt(key) * 1000;
                } else if (key.contains("time_intersshow_after_inters_newuser")) {
                    timeIntersShowAfterNewUser = param.getInt(key) * 1000;
                } else if (key.contains("time_intersshow_after_inters_olduser")) {
                    timeIntersShowAfterOldUser = param.getInt(key) * 1000;
                } else if (key.contains("num_intersshow_newuser")) {
                    numIntersShowNewUser = param.getInt(key);
                } else if (key.contains("num_intersshow_olduser")) {
                    numIntersShowOldUser = param.getInt(key);
                } else if (key.contains("num_intersshow_after_inters_newuser")) {
                    numShowAfterIntersNewUser = param.getInt(key);
                } else if (key.contains("num_intersshow_after_inters_olduser")) {
                    numShowAfterIntersOldUser = param.getInt(key);
                } else if (key.contains("percent_revenue_upload")) {
                    percentRevenueUpload = param.getInt(key);
                } else if (key.contains("event_report_level")) {
                    eventReportLevel = param.getInt(key);
                } else if (key.contains("native_top_dis")) {
                    nativeTopDis = param.getString(key);
                } else if (key.contains("ad_native_inters_style")) {
                    adNativeInterStyle = param.getString(key);
                } else if (key.contains("nativeinters_adx")) {
                    nativeInterAdx = param.getString(key);
                } else if (key.contains("olduser_adx")) {
                    // Goes through setOldUserAdx so that oldUserAdFlag is recomputed together with
                    // the string.
                    this.setOldUserAdx(param.optString(key));
                } else if (key.contains("next_style")) {
                    nextStyle = param.optString(key);
                } else if (key.contains("event_country")) {
                    // Stored in lower case; countryCode is compared against it as given, without a
                    // case change.
                    eventCountry = param.getString(key).toLowerCase();
                } else if (key.contains("event_version")) {
                    eventVersion = param.getInt(key);
                } else if (key.contains("native_first_show")) {
                    nativeFirstShow = param.optBoolean(key);
                } else if (key.contains("banner_one")) {
                    bannerOne = param.optBoolean(key);
                } else {
                    configFlag = false;
                }

                if (configFlag) {
                    // Each recognized value is copied into the report as a string under its
                    // original key.
                    configParam.put(key, param.getString(key));
                }
            }

            // Sent only when at least one key was recognized. The gaid and available runtime
            // memory are added next to the config values.
            if (configParam.length() > 0) {
                configParam.put("user_gaid", gaid);
                configParam.put("system_runtime_memory", ToolUtils.getAvailRuntimeMemory(this.context));
                Log.d("track user RometeConfig ===================== " + configParam);
                ReportManager.getInstance().trackUserSet(configParam.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAutoOpen() {
        return EcpmLevelManager.getInstance().isLevelOpen();
    }

    public boolean isBannerFull() {
        return bannerFull;
    }

    public boolean isBannerHide() {
        return AdManager.getInstance().isBannerHidden();
    }

    public boolean isBannerOne() {
        return bannerOne;
    }

    public boolean isBottomFlag() {
        return bottomFlag;
    }

    /**
     * Checks three gates in order: level, app version code, then country. For example, level 4
     * against the default eventReportLevel of 5 fails at once, while level 5 with countryCode us
     * and the default list passes.
     */
    public boolean isCanReportEvent(int level) {
        if (level < this.eventReportLevel) {
            Log.e("level: " + level + " control: " + eventReportLevel);
            return false;
        }

        // The version gate applies only once init has supplied a Context.
        if (this.context != null && ToolUtils.getAppVersionCode(this.context) < eventVersion) {
            Log.e("versionMin: " + eventVersion + " control: " + ToolUtils.getAppVersionCode(context));
            return false;
        }

        // The country gate is skipped when either the country code or the country list is empty.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(eventCountry)) {
            if (!eventCountry.contains("all") && !eventCountry.contains(countryCode)) {
                Log.e("countryCode: " + countryCode + " control: " + eventCountry);
                return false;
            }
        }

        return true;
    }

    /**
     * 判断是否有原生插屏广告在显示
     **/
    public boolean isHaveNativeInterShow() {
        // Any interstitial slot with a non-null container view counts as showing; the view's
        // visibility is not checked.
        List<AdSlot> adSlots = AdManager.getInstance().getAdsByType().get(AdType.Inters);
        if (adSlots != null) {
            for (int i = 0; i < adSlots.size(); i++) {
                AdSlot adSlot = adSlots.get(i);
                if (adSlot.getContainerView() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isHtFcFlag() {
        return htFcFlag;
    }

    public boolean isMainActivity() {
        return ApplicationHolder.getForeGroundFlag();
    }

    /**
     * Selects the (mode, limit) pair for the inst type and defers to checkNewUserId. For example,
     * with 1;3;0;0;0;0 and IntersVideo, the stored inters count is compared with 3: after two
     * shows the result is true, after three it is false. Other inst types return false.
     */
    public boolean isNewUserId(AdType adType, AdInstType instType) {
        String[] arr = userChangeControl.split(";");
        if (arr.length == 6) {
            String adTypeName;
            int vlValue;
            int typeValue;
            switch (instType) {
                case IntersVideo:
                    adTypeName = AdType.Inters.getAdType();
                    typeValue = Integer.parseInt(arr[0]);
                    vlValue = Integer.parseInt(arr[1]);
                    break;
                case Video:
                    adTypeName = AdType.Video.getAdType();
                    typeValue = Integer.parseInt(arr[2]);
                    vlValue = Integer.parseInt(arr[3]);
                    break;
                case NativeInters:
                    adTypeName = AdType.Native.getAdType();
                    typeValue = Integer.parseInt(arr[4]);
                    vlValue = Integer.parseInt(arr[5]);
                    break;
                default:
                    adTypeName = "";
                    vlValue = 0;
                    typeValue = 0;
                    break;
            }
            // A zero or negative mode or limit turns the check off for that type.
            if (typeValue > 0 && vlValue > 0) {
                return checkNewUserId(adTypeName, typeValue, vlValue);
            }
        }
        return false;
    }

    public boolean isPromoteBannerFlag() {
        return promoteBannerFlag;
    }

    /**
     * For interstitials, an open level in EcpmLevelManager reports ready without looking at any
     * slot. Otherwise readiness comes from isAdLoaded, which also counts PromoteManager.
     */
    public boolean isReady(AdType adType) {
        Log.d("isReady ================================ adType:" + adType.getAdType());
        boolean adReady = false;
        if (adType.equals(AdType.Inters) && EcpmLevelManager.getInstance().isLevelOpen()) {
            return true;
        } else if (isAdLoaded(adType)) {
            adReady = true;
        }

        Log.d(adType.getAdType() + " getAdEnable ============================= flag:" + adReady);
        return adReady;
    }

    /**
     * Passes the call to every slot of every type that is registered in AdManager's map at this
     * moment.
     */
    public void onCreate(Activity activity) {
        for (Map.Entry<AdType, List<AdSlot>> entry : AdManager.getInstance().getAdsByType().entrySet()) {
            List<AdSlot> adSlots = entry.getValue();
            for (int i = 0; i < adSlots.size(); i++) {
                AdSlot adSlot = adSlots.get(i);
                adSlot.onCreate(activity);
            }
        }
    }

    /**
     * Same traversal as onCreate, calling destroyPlugin on each slot.
     */
    public void onDestroy() {
        for (Map.Entry<AdType, List<AdSlot>> entry : AdManager.getInstance().getAdsByType().entrySet()) {
            List<AdSlot> adSlots = entry.getValue();
            for (int i = 0; i < adSlots.size(); i++) {
                AdSlot adSlot = adSlots.get(i);
                adSlot.destroyPlugin();
            }
        }
    }

    /**
     * Same traversal, calling pausePlugin on each slot.
     */
    public void onPause() {
        for (Map.Entry<AdType, List<AdSlot>> entry : AdManager.getInstance().getAdsByType().entrySet()) {
            List<AdSlot> adSlots = entry.getValue();
            for (int i = 0; i < adSlots.size(); i++) {
                AdSlot adSlot = adSlots.get(i);
                adSlot.pausePlugin();
            }
        }
    }

    /**
     * Same traversal, calling resumePlugin on each slot.
     */
    public void onResume() {
        for (Map.Entry<AdType, List<AdSlot>> entry : AdManager.getInstance().getAdsByType().entrySet()) {
            List<AdSlot> adSlots = entry.getValue();
            for (int i = 0; i < adSlots.size(); i++) {
                AdSlot adSlot = adSlots.get(i);
                adSlot.resumePlugin();
            }
        }
    }

    /**
     * Does nothing while AdManager reports banners hidden, and does not show while a patch or
     * interstitial container exists (hasPatchView). Otherwise it stores bottomFlag as the inverse
     * of flag, which isShowLimited later uses to block banner shows. Banner and promote containers
     * are then switched together.
     */
    public void setBannerHideAndShow(boolean flag) {
        if (AdManager.getInstance().isBannerHidden() || (flag && hasPatchView())) {
            return;
        }

        bottomFlag = !flag;
        List<AdSlot> adSlots = AdManager.getInstance().getAdsByType().get(AdType.Banner);
        if (adSlots != null) {
            for (int i = 0; i < adSlots.size(); i++) {
                AdSlot adSlot = adSlots.get(i);
                if (adSlot.getContainerView() != null) {
                    adSlot.getContainerView().setVisibility(flag ? View.VISIBLE : View.GONE);
                }
            }
        }

        if (PromoteManager.getInstance().getContainView() != null) {
            PromoteManager.getInstance().getContainView().setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    public void setCountryCode(String country) {
        this.countryCode = country;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    /**
     * Starts the post-reward interstitial gap that isShowLimited checks.
     */
    public void setLastVideoShow(){
        this.lastVideoShowTime = System.currentTimeMillis();
    }
    
    /**
     * Unlike setBannerHideAndShow, this has no guards and changes no flag; only patch slots that
     * have containers are touched.
     */
    public void setPathHideAndShow(boolean flag) {
        Log.i("setPathHideAndShow ==================== flag:" + flag);
        List<AdSlot> adSlots = AdManager.getInstance().getAdsByType().get(AdType.Patch);
        if (adSlots != null) {
            for (int i = 0; i < adSlots.size(); i++) {
                AdSlot adSlot = adSlots.get(i);
                if (adSlot.getContainerView() != null) {
                    adSlot.getContainerView().setVisibility(flag ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public void setPromoteBannerFlag(boolean flag) {
        promoteBannerFlag = flag;
    }

    public void setReportEable(boolean enable) {
        this.reportFlag = enable;
    }

    /**
     * Forwards the waterfall name for the inst type to EcpmLevelManager.
     */
    public void setWaterfallName(AdInstType instType, String waterfallName) {
        EcpmLevelManager.getInstance().reportWaterfall(instType, waterfallName);
    }

    /**
     * Runs in this order: limit check, banner shortcut, try-show hook, slot choice, then either
     * the show or the interstitial fallback.
     */
    public void show(AdType adType, String sceneId) {
        // A limited interstitial still triggers a close notification, so listeners get a close for
        // the request; other limited types return without any callback.
        if (isShowLimited(adType)) {
            Log.d(adType + " show ================================ limit");
            if (adType.equals(AdType.Inters)) {
                AdManager.getInstance().notifyAdClose(adType.getAdType());
            }
            return;
        }

        // Banners skip slot selection; refreshBanner shows or reveals them itself.
        if (adType.equals(AdType.Banner)) {
            refreshBanner();
            return;
        }

        // The try is counted before a slot is chosen, so requests that find no slot are also
        // reported to EcpmLevelManager.
        if (adType.equals(AdType.Inters) || adType.equals(AdType.Native)) {
            EcpmLevelManager.getInstance().onTryShow();
        }

        AdSlot adSlot = null;
        // The old-user path needs oldUserAdFlag, a ready video-inters slot and a ready
        // native-inters slot. checkOldUserAdFlag is evaluated last, so its counter advances only
        // when the earlier conditions hold.
        if (adType.equals(AdType.Inters) && oldUserAdFlag && isInterAndNativeReady() && checkOldUserAdFlag()) {
            // Takes the first ready video-inters slot and marks it with setOldNativeShown. If
            // there is none, the normal getBestAd choice is used.
            adSlot = findReadyAd(AdInstType.IntersVideo);
            if(adSlot != null){
                adSlot.setOldNativeShown(true);
                Log.i("show aim ================================ inters");
            }else{
                adSlot = getBestAd(adType);
            }
        } else {
            adSlot = getBestAd(adType);
        }

        if (adSlot != null) {
            // When the slot chosen for a video request has type value Inters, it is marked as a
            // reward and counted again as an inters try in EcpmLevelManager.
            if (adType.equals(AdType.Video) && adSlot.getAdTypeValue().equals(AdType.Inters)) {
                adSlot.setReward(true);
                Log.i("show video ================================ trun inters");
                if(adSlot.getAdTypeValue().equals(AdType.Inters)) {
                    EcpmLevelManager.getInstance().onTryShow();
                }
            }else if(adType.equals(AdType.Native) && adSlot.getAdTypeValue().equals(AdType.Inters)) {
                adSlot.setNativeShowPending(true);
            }
            // The scene id is set before showAd, so the slot has it when the show starts.
            adSlot.setSceneId(sceneId);
            adSlot.showAd();
        } else {
            // Without a slot, only interstitials fall back: PromoteManager shows its own ad when
            // enabled, otherwise a close is notified. Video and native requests end silently.
            if (adType.equals(AdType.Inters)) {
                if (!PromoteManager.getInstance().isAdEnabled(adType.getAdType())) {
                    Log.d(adType + " onclose ================================ no ad");
                    AdManager.getInstance().notifyAdClose(adType.getAdType());
                } else {
                    PromoteManager.getInstance().show(adType.getAdType());
                }
            }
        }
    }

    /**
     * Shows the first ready native-inters slot, counting it against the daily intersOldShowNum cap
     * before the show and flagging it with setSkipRevenue. Nothing happens if no slot is ready.
     */
    public void showOldNative() {
        AdSlot adSlot = findReadyAd(AdInstType.NativeInters);
        if (adSlot != null) {
            increaseIntersOldShowNum(context);
            adSlot.setSkipRevenue(true);
            adSlot.showAd();
        }
    }

    /**
     * Keeps a lifetime count per type under the key <type>_count, which checkNewUserId reads in
     * mode 1. An interstitial of inst type NativeInters also raises the native count. Every
     * interstitial resets both post-inters counters to 1 and records lastIntersShowTime, which
     * arms the count-based and time-based gaps in isShowLimited.
     */
    public void addAdCount(String adType, String instType){
        int count = StoreUtils.getInt(context, adType+"_count", 0);
        StoreUtils.putInt(context, adType+"_count", count+1);

        if(adType.equals(AdType.Inters.getAdType()) && instType.equals(AdInstType.NativeInters.getAdInstType())){
            int count2 = StoreUtils.getInt(context, AdType.Native.getAdType()+"_count", 0);
            StoreUtils.putInt(context, AdType.Native.getAdType()+"_count", count2+1);
        }

        if(adType.equals(AdType.Inters.getAdType())){
            intersIntervalNewUser = 1;
            intersIntervalOldUser = 1;
            lastIntersShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Updates memory and store together; init reads the stored value back on the next start.
     */
    public void addNativeDisLimit(){
        nativeDisNum++;
        StoreUtils.putInt(context, "nativeDisNum", nativeDisNum);
    }

    /**
     * Same pattern for the daily native show count that checkNativeAdFlag compares with its max
     * field.
     */
    public void addNumNativeShowLimit(){
        nativeShowNum++;
        StoreUtils.putInt(context,"nativeShowNum", nativeShowNum);
    }
    
    /**
     * Compares by reference, so only the exact slot passed in stays untouched.
     */
    public final void hideOtherBanners(AdSlot currentAdSlot) {
        List<AdSlot> adSlots = AdManager.getInstance().getAdsByType().get(AdType.Banner);
        for (int i = 0; i < adSlots.size(); i++) {
            AdSlot adSlot = adSlots.get(i);
            if (currentAdSlot != adSlot) {
                adSlot.hideAd();
            }
        }
    }
    
    /**
     * True when any patch or interstitial slot has a container view; setBannerHideAndShow uses
     * this to keep banners from reappearing meanwhile.
     */
    public final boolean hasPatchView(){
        List<AdSlot> adSlots = AdManager.getInstance().getAdsByType().get(AdType.Patch);
        if(adSlots != null){
            for(int i =0; i < adSlots.size(); i++){
                AdSlot adSlot = adSlots.get(i);
                if(adSlot.getContainerView() != null){
                    return true;
                }
            }
        }
        
        adSlots = AdManager.getInstance().getAdsByType().get(AdType.Inters);
         if(adSlots != null){
            for(int i =0; i < adSlots.size(); i++){
                AdSlot adSlot = adSlots.get(i);
                if(adSlot.getContainerView() != null){
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * A ready slot of the type is checked first, then PromoteManager as a fallback source.
     */
    public final boolean isAdLoaded(AdType adType) {
        List<AdSlot> adSlots = AdManager.getInstance().getAdsByType().get(adType);
        if (adSlots.size() > 0) {
            for (int i = 0; i < adSlots.size(); i++) {
                AdSlot adSlot = adSlots.get(i);
                if (adSlot.shouldReload()) {
                    return true;
                }
            }
        }

        if (PromoteManager.getInstance().isAdEnabled(adType.getAdType())) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the request must be skipped. The check has side effects: it advances the
     * blocking counters, so each call counts as one request.
     */
    public final boolean isShowLimited(AdType adType) {
        if (adType.equals(AdType.Inters)) {
            Log.d("getIntersEnable ================================ begin");
            long currentTime = System.currentTimeMillis();
            if (ToolUtils.isNewUser(context)) {
                //新用户
                Log.d("numInterFlag: " + numInterFlag + ";" + "numIntersshowNewuser: " + numIntersShowNewUser);
                // New user: the first numIntersShowNewUser requests are blocked and each increment
                // is saved. With a value of 2, the first two requests across all sessions are
                // blocked and the third can pass.
                if (numInterFlag < numIntersShowNewUser) {
                    increaseInterFlag(context);
                    return true;
                } else {
                    Log.d("intersIntervalnNumNewUser: " + intersIntervalNewUser + ";" + "numShowAfterIntersNewUser: " + numShowAfterIntersNewUser);
                    // After each shown interstitial, the next numShowAfterIntersNewUser requests
                    // are blocked. With 2: addAdCount sets 1, request one is blocked (1 to 2),
                    // request two is blocked (2 to 3), and request three passes because 3 is
                    // greater than 2.
                    if (numShowAfterIntersNewUser > 0 && intersIntervalNewUser > 0 && intersIntervalNewUser <= numShowAfterIntersNewUser) {
                        intersIntervalNewUser += 1;
                        return true;
                    }

                    Log.d("numInterFlag time: " + Math.abs((currentTime - lastIntersShowTime)) + ";" + "timeIntersShowAfterNewUser: " + timeIntersShowAfterNewUser);
                    // Time gap: with 10000 ms, a request 4000 ms after the last interstitial is
                    // blocked. Math.abs treats a clock set backwards the same as elapsed time.
                    if (timeIntersShowAfterNewUser > 0 && Math.abs((currentTime - lastIntersShowTime)) < timeIntersShowAfterNewUser) {
                        return true;
                    }
                }
            } else {
                Log.d("numInterFlag: " + numInterFlag + ";" + "numIntersShowOldUser: " + numIntersShowOldUser);
                // Old user: the counter is increased before the comparison, so with
                // numIntersShowOldUser at 2, requests one and two are blocked and request three
                // passes. The counter lives in memory, so this repeats on every process start.
                intersShowCountOldUser += 1;
                if (intersShowCountOldUser <= numIntersShowOldUser) {
                    return true;
                } else {
                    Log.d("intersIntervalnNumOldUser: " + intersIntervalOldUser + ";" + "numShowAfterIntersOldUser: " + numShowAfterIntersOldUser);
                    if (numShowAfterIntersOldUser > 0 && intersIntervalOldUser > 0 && intersIntervalOldUser <= numShowAfterIntersOldUser) {
                        intersIntervalOldUser += 1;
                        return true;
                    }

                    Log.d("numInterFlag time: " + Math.abs((currentTime - lastIntersShowTime)) + ";" + "timeIntersShowAfterOldUser: " + timeIntersShowAfterOldUser);
                    if (timeIntersShowAfterOldUser > 0 && Math.abs((currentTime - lastIntersShowTime)) < timeIntersShowAfterOldUser) {
                        return true;
                    }
                }
            }

            // Applies to both user groups, and is skipped until a rewarded video has been
            // recorded.
            if(timeIntersShowAfterReward > 0 && lastVideoShowTime > 0){
                Log.d("numVideoInterFlag time: " + Math.abs((currentTime - lastVideoShowTime)) + ";" + "timeIntersShowAfterReward: " + timeIntersShowAfterReward);
                if (Math.abs((currentTime - lastVideoShowTime)) < timeIntersShowAfterReward) {
                    return true;
                }
            }
            Log.d("getIntersEnable flag ================================ true");
        } else if(adType.equals(AdType.Native)){
            // Native requests stay blocked unless checkNativeAdFlag clears them.
            if(this.checkNativeAdFlag()){
                return true;
            }
        } else if(adType.equals(AdType.Banner)){
            // Banners are blocked while AdManager hides them or after setBannerHideAndShow(false).
            return AdManager.getInstance().isBannerHidden() || this.bottomFlag;
        }

        return false;
    }

    /**
     * Parses the open flag, minimum days, request threshold and daily cap. The day count is the
     * ceiling of elapsed days since UN_START_DAY, so 0.2 days counts as 1. Example 1;2;3;1: once
     * more than one day has passed, the first three qualifying calls only increase
     * numInterOldFlag, and the fourth returns true while no old native has been shown today.
     */
    public final boolean checkOldUserAdFlag() {
        boolean result = false;
        try {
            Log.d("getOldUserAdFlag ================================ " + oldUserAdx);
            if (TextUtils.isEmpty(oldUserAdx)) {
                return false;
            }

            String string = oldUserAdx;
            String[] arr = string.split(";");
            if (arr.length == 4) {
                int openFlag = Integer.parseInt(arr[0]);
                int timeFlag = Integer.parseInt(arr[1]);
                int numFlagFrequency = Integer.parseInt(arr[2]);
                int numDisCount = Integer.parseInt(arr[3]);

                // If UN_START_DAY was never stored, the start of 0 produces a very large day
                // count.
                long startTime = StoreUtils.getLong(context, "UN_START_DAY", 0);
                long currentTime = System.currentTimeMillis();
                float subTime = 1.0f * (currentTime - startTime) / (1000 * 60 * 60 * 24);
                int intervalDay = (int) Math.ceil(subTime);

                Log.d("getOldUserAdFlag ================================ subTime: " + subTime + ", passDay: " + intervalDay + ", numInterOldFlag: " + numInterOldFlag + ", intersOldShowNum: " + intersOldShowNum);
                if (openFlag == 1 && intervalDay >= timeFlag && (numInterOldFlag >= numFlagFrequency && intersOldShowNum < numDisCount)) {
                    result = true;
                } else if (openFlag == 1 && intervalDay >= timeFlag) {
                    if (numInterOldFlag < numFlagFrequency) {
                        numInterOldFlag++;
                    }
                }
            }
        } catch (Exception e) {
            // Malformed numbers are caught here and leave the result false.
            e.printStackTrace();
        }

        Log.d("getOldUserAdFlag ================================ flag:" + result);
        return result;
    }

    /**
     * Mode 1 compares the limit with the stored show count for the type; any other mode compares
     * it with UN_LOGIN_DAY, the count of distinct login days kept by refreshDailyCounters. True
     * means the count is still below the limit.
     */
    public final boolean checkNewUserId(String adType, int typeValue, int vlValue){
        boolean result;
        Log.i("new user id ==================== adType:" + adType + " type:" + typeValue + " vl:" + vlValue);
        if(typeValue == 1){
            int count = StoreUtils.getInt(context, adType + "_count", 0);
            result = vlValue > count;
        }else{
            int dayCount = StoreUtils.getInt(context, "UN_LOGIN_DAY", 0);
            result = vlValue > dayCount;
        }
        return result;
    }

    /**
     * Opposite sense to checkOldUserAdFlag: true means blocked. It stays blocked when the string
     * is empty, malformed or not four fields. It clears only when the open flag is 1, the day
     * threshold is met, numNativeFlag has reached the request threshold and nativeShowNum is under
     * the daily max.
     */
    public final boolean checkNativeAdFlag(){
        boolean result = true;
        try {
            Log.d("getNativeAdFlag ================================ " + nativeInterAdx);
            if (TextUtils.isEmpty(nativeInterAdx)) {
                return true;
            }

            String string = nativeInterAdx;
            String[] arr = string.split(";");
            if (arr.length == 4) {
                int openFlag = Integer.parseInt(arr[0]);
                int timeFlag = Integer.parseInt(arr[1]);
                int numFlagFrequency = Integer.parseInt(arr[2]);
                int maxShowCount = Integer.parseInt(arr[3]);


                long startTime = StoreUtils.getLong(context, "UN_START_DAY", 0);
                long currentTime = System.currentTimeMillis();
                float subTime = 1.0f * (currentTime - startTime) / (1000 * 60 * 60 * 24);
                int intervalDay = (int) Math.ceil(subTime);

                Log.d("getNativeAdFlag ================================ subTime: " + subTime + ", passDay: " + intervalDay + ", numNativeFlag: " + numNativeFlag + ", nativeShowNum: " + nativeShowNum);
                if (openFlag == 1 && intervalDay >= timeFlag && (numNativeFlag >= numFlagFrequency && nativeShowNum < maxShowCount)) {
                    result = false;
                } else if (openFlag == 1 && intervalDay >= timeFlag) {
                    if (numNativeFlag < numFlagFrequency) {
                        numNativeFlag++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getNativeAdFlag ================================ limit flag:" + result);
        return result;
    }
    
    /**
     * Returns 30 unless the configured distance is due. Elapsed time is counted in whole hours
     * since UN_START_DAY, truncated rather than rounded up. Example 1;24;2;5;60 after 30 hours:
     * two calls return 30 and increase the counter, the third returns 60, resets the counter and
     * adds to nativeDisNum. After five such returns, every call gives 30.
     */
    public final int computeNativeDisInterval(){
        int result = 30;
        try {
            Log.d("getNativeDis ================================ " + nativeTopDis);
            if (TextUtils.isEmpty(nativeTopDis)) {
                return result;
            }

            String string = nativeTopDis;
            String[] arr = string.split(";");
            if (arr.length == 5) {
                boolean openFlag = Integer.parseInt(arr[0]) == 0 ? false : true;
                int timeFlag = Integer.parseInt(arr[1]);
                int numsFlag = Integer.parseInt(arr[2]);
                int maxDisCount = Integer.parseInt(arr[3]);
                int disNum = Integer.parseInt(arr[4]);

                long startTime = StoreUtils.getLong(context, "UN_START_DAY", 0);
                long currentTime = System.currentTimeMillis();
                float subTime = 1.0f * (currentTime - startTime) / (1000 * 60 * 60);
                int intervalNum = (int) subTime;

                Log.d("getNativeDis ================================ disTime:" + timeFlag + ", disNum: " + disNum + ", subTime: " + intervalNum + ", numNativeDisFlag: " + numNativeDisFlag + ", nativeDisNum: " + nativeDisNum);
                if (openFlag && intervalNum >= timeFlag && (numNativeDisFlag >= numsFlag && nativeDisNum < maxDisCount)) {
                    numNativeDisFlag = 0;
                    result = disNum;
                    addNativeDisLimit();
                } else if (openFlag && intervalNum >= timeFlag) {
                    if (numNativeDisFlag < numsFlag && nativeDisNum < maxDisCount) {
                        numNativeDisFlag++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Walks the two filtered lists in step by index, checking the preferred kind first and then
     * the other, and keeps the first ready slot found; later slots never replace it. Example:
     * video [not ready, ready] and native [ready] with nativeFirstShow false picks native at index
     * 0 before video at index 1.
     */
    public final AdSlot findBestInters(){
        List<AdSlot> adSlots = AdManager.getInstance().getAdsByType().get(AdType.Inters);
        List<AdSlot> filterVideoAdSlots = AdManager.getInstance().filterAdsByTurnType(adSlots, AdInstType.IntersVideo.getAdInstType());
        List<AdSlot> filterNativeAdSlots = AdManager.getInstance().filterAdsByTurnType(adSlots, AdInstType.NativeInters.getAdInstType());

        Log.i("best ad ==================== inter size:" + filterVideoAdSlots.size() + ", native size:" + filterNativeAdSlots.size());
        AdSlot target = null;
        if(filterVideoAdSlots.size() > 0 || filterNativeAdSlots.size() > 0){
            boolean hasTarget = false;
            int count = Math.max(filterVideoAdSlots.size(), filterNativeAdSlots.size());
            for(int i =0; i< count; i++){
                if(nativeFirstShow){
                    if(i < filterNativeAdSlots.size()){
                        AdSlot native_ad = filterNativeAdSlots.get(i);
                        if(native_ad.shouldReload() && !hasTarget){
                            hasTarget = true;
                            target = native_ad;
                        }
                    }

                    if(i < filterVideoAdSlots.size()){
                        AdSlot inter_ad = filterVideoAdSlots.get(i);
                        if(inter_ad.shouldReload() && !hasTarget){
                            hasTarget = true;
                            target = inter_ad;
                        }
                    }
                }else{
                    if(i < filterVideoAdSlots.size()){
                        AdSlot inter_ad = filterVideoAdSlots.get(i);
                        if(inter_ad.shouldReload() && !hasTarget){
                            hasTarget = true;
                            target = inter_ad;
                        }
                    }

                    if(i < filterNativeAdSlots.size()){
                        AdSlot native_ad = filterNativeAdSlots.get(i);
                        if(native_ad.shouldReload() && !hasTarget){
                            hasTarget = true;
                            target = native_ad;
                        }
                    }
                }
            }
        }
        return target;
    }

    /**
     * Searches only the interstitial list and matches the inst type as a substring of the slot's
     * inst type name. Returns the first ready match in list order, or null.
     */
    public final AdSlot findReadyAd(AdInstType instType){
        List<AdSlot> totalAdSlots = AdManager.getInstance().getAdsByType().get(AdType.Inters);
        if(totalAdSlots.size() > 0) {
            for (int i = 0; i < totalAdSlots.size(); i++) {
                AdSlot adSlot = totalAdSlots.get(i);
                if(adSlot.getInstTypeName().contains(instType.getAdInstType()) && adSlot.shouldReload()){
                    return adSlot;
                }
            }
        }
        return null;
    }

    /**
     * the video and native inter is ready
     * **/
    public final boolean isInterAndNativeReady(){
        // Needs a ready slot in each filtered list; if either list is empty, neither is scanned
        // and the result is false.
        boolean videoFlag = false;
        boolean nativeFlag = false;

        List<AdSlot> totalAdSlots = AdManager.getInstance().getAdsByType().get(AdType.Inters);
        List<AdSlot> videoAdSlots = AdManager.getInstance().filterAdsByTurnType(totalAdSlots, AdInstType.IntersVideo.getAdInstType());
        List<AdSlot> nativeAdSlots = AdManager.getInstance().filterAdsByTurnType(totalAdSlots, AdInstType.NativeInters.getAdInstType());
        if(videoAdSlots.size() > 0 && nativeAdSlots.size() > 0) {
            for (int i = 0; i < videoAdSlots.size(); i++) {
                AdSlot adSlot = videoAdSlots.get(i);
                if (adSlot.shouldReload()) {
                    videoFlag = true;
                    Log.i("getInterAndNativeLoad ==================== adType:" + adSlot.getInstTypeName() + " is ready!");
                    break;
                }
            }

            for (int i = 0; i < nativeAdSlots.size(); i++) {
                AdSlot adSlot = nativeAdSlots.get(i);
                if (adSlot.shouldReload()) {
                    nativeFlag = true;
                    Log.i("getInterAndNativeLoad ==================== adType:" + adSlot.getInstTypeName() + " is ready!");
                    break;
                }
            }
        }

        return videoFlag & nativeFlag;
    }

    /**
     * In bidding mode, the ready slot with the highest getRevenue wins. Starting from -1 lets a
     * slot with zero revenue qualify, and on a tie the earlier slot is kept. Without bidding,
     * interstitials go through findBestInters and other types take the first ready slot in list
     * order.
     */
    public final AdSlot getBestAd(AdType adType) {
        AdSlot adSlot = null;

        List<AdSlot> adSlots = AdManager.getInstance().getAdsByType().get(adType);
        if (adSlots.size() > 0) {
            if (AdManager.getInstance().isBidding()) {
                double target = -1;
                for (int i = 0; i < adSlots.size(); i++) {
                    AdSlot temp = adSlots.get(i);
                    Log.i("bid ad revenue ==================== adType:" + temp.getInstTypeName() + " target:" + String.format("%.10f", temp.getRevenue()));
                    if (temp.shouldReload()) {
                        if (temp.getRevenue() > target) {
                            adSlot = temp;
                            target = temp.getRevenue();
                        }
                    }
                }
            } else {
                if(!adType.equals(AdType.Inters)){
                    for (int i = 0; i < adSlots.size(); i++) {
                        AdSlot temp = adSlots.get(i);
                        Log.i("best ad ==================== adType:" + temp.getInstTypeName() + ", posId:" + temp.getPosIdsString());
                        if (temp.shouldReload()) {
                            return temp;
                        }
                    }
                }else{
                    adSlot = findBestInters();
                    if(adSlot != null){
                        Log.i("best ad ==================== adType:" + adSlot.getInstTypeName() + ", posId:" + adSlot.getPosIdsString());
                    }
                }
            }
        }

        return adSlot;
    }


    /**
     * Saved so the new-user opening block continues across restarts.
     */
    public final void increaseInterFlag(Context context) {
        numInterFlag++;
        StoreUtils.putInt(context, "numIntersFlag", numInterFlag);
    }

    /**
     * Saved under the same key that init loads and refreshDailyCounters sets to zero each new day.
     */
    public final void increaseIntersOldShowNum(Context context) {
        intersOldShowNum++;
        StoreUtils.putInt(context, "intersOldShowNum", intersOldShowNum);
    }

    /**
     * A banner with a container is simply made visible again, except in bannerOne mode with
     * several slots. In that mode, as for slots without a container, the first ready slot is
     * shown. In bannerOne mode the other banners are then hidden and the loop stops; otherwise
     * every ready slot is shown.
     */
    public final void refreshBanner() {
        List<AdSlot> adSlots = AdManager.getInstance().getAdsByType().get(AdType.Banner);
        if (adSlots.size() > 0) {
            for (int i = 0; i < adSlots.size(); i++) {
                AdSlot adSlot = adSlots.get(i);
                if(adSlot.getContainerView() != null && !(bannerOne && adSlots.size() > 1)){
                    adSlot.getContainerView().setVisibility(View.VISIBLE);
                }else{
                    if (adSlot.isAdReady()) {
                        adSlot.showAd();
                        if(bannerOne && adSlots.size() > 1) {
                            hideOtherBanners(adSlot);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * On a calendar date different from the stored one, adds a login day and sets the two daily
     * counters to zero; the stored date is overwritten on every call. The first run also records
     * UN_START_DAY, which the day-based and hour-based checks measure from.
     */
    public final void refreshDailyCounters() {
        long lastLoginDate = StoreUtils.getLong(context, "UN_LAST_LOGIN_DATE", 0);
        int loginDays = StoreUtils.getInt(context, "UN_LOGIN_DAY", 0);

        long currentTime = System.currentTimeMillis();
        boolean sameDate = ToolUtils.isSameDate(lastLoginDate, currentTime);
        if (!sameDate) {
            loginDays++;
            StoreUtils.putInt(context, "UN_LOGIN_DAY", loginDays);

            intersOldShowNum = 0;
            StoreUtils.putInt(context, "intersOldShowNum", intersOldShowNum);

            nativeShowNum = 0;
            StoreUtils.putInt(context, "nativeShowNum", nativeShowNum);
        }

        StoreUtils.putlong(context, "UN_LAST_LOGIN_DATE", currentTime);
        boolean gameFirstStartFlag = StoreUtils.getBoolean(context, "UN_FIRST_START_GAME", true);
        if (gameFirstStartFlag) {
            StoreUtils.putBoolean(context, "UN_FIRST_START_GAME", false);
            StoreUtils.putlong(context, "UN_START_DAY", System.currentTimeMillis());
        }
    }

    /**
     * Stores the raw string even when it is empty or malformed. oldUserAdFlag changes only when
     * the string has exactly four fields, so an empty string keeps the previous flag.
     */
    public final void setOldUserAdx(String oldUserAdx) {
        this.oldUserAdx = oldUserAdx;
        if(TextUtils.isEmpty(this.oldUserAdx)){
            return;
        }

        String string = this.oldUserAdx;
        String[] arr = string.split(";");
        if (arr.length == 4) {
            this.oldUserAdFlag = Integer.parseInt(arr[0]) == 0 ? false : true;
            Log.d(" ad user old style ============================= flag:" + oldUserAdFlag);
        }
    }

    /**
     * Always returns an empty string.
     */
    public String getBannerPos(){
        return "";
    }

}

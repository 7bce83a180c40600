/*
 * Builds and drives the ad slots for a single ad plugin. initPlugin stores the plugin, setupAds
 * turns its parameters into AdSlot objects, and the plugin's init callback then starts staggered
 * loading of every slot. Slots are kept twice: in adInstances for load order and in adsByType for
 * lookup by ad type, where one slot may sit under several types. Show, hide and readiness requests
 * are answered only for types present in adsByType and are then passed to UgAdControl, which
 * setupAds initialises with the same parameters. setAdListener has to be called before initPlugin,
 * because each slot is handed the listener when it is created.
 */
package com.ey.sdk.base.ad.state;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.IAdInitListener;
import com.ey.sdk.base.listener.IAdListener;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.IAd;
import com.ey.sdk.base.plugin.itf.IBaseAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {

    /**
     * Shared instance, created lazily by getInstance.
     */
    public static AdManager instance;

    /**
     * Set from the activity passed to initPlugin, even when the plugin is then rejected; createAd
     * hands it to every slot.
     */
    public Context context;

    public PluginInfo pluginInfo;

    public IAd plugin;

    /**
     * Every slot built by setupAds, in creation order: splash, banners, interstitial video, native
     * interstitials, template interstitials, video, template, patch. loadCurrentAd walks it using
     * loadIndex.
     */
    public List<AdSlot> adInstances = new ArrayList<>();

    /**
     * Copied from the plugin's init callback flag; isAdReady answers false while it is false.
     */
    public boolean initialized = false;

    /**
     * Position in adInstances of the next slot to load. It only grows, so a second init callback
     * resumes loading instead of restarting it.
     */
    public int loadIndex = 0;

    public IAdListener adListener;

    /**
     * Lookup by ad type. An interstitial slot can be listed under Inters, Video and Native at
     * once, so several lists may share one slot.
     */
    public Map<AdType, List<AdSlot>> adsByType = new HashMap<>();

    /**
     * Defaults to true and is cleared only when the params carry ad_bidding set to false.
     */
    public boolean bidding = true;

    /**
     * Set only when multi_object is true. It lets banner, interstitial video, native interstitial
     * and video ids be split on ';'.
     */
    public boolean multiAd = false;

    /**
     * Starts true. Only showAd and hideAd change it, for Banner, and only when a banner entry
     * exists.
     */
    public boolean bannerHidden = true;


    public boolean isBannerHidden() {
        return bannerHidden;
    }

    public boolean isBidding() {
        return bidding;
    }

    public AdManager() {

    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Loads one slot per call and reschedules itself on the main thread until every slot has been
     * asked to load. With three slots, loads start at 0, 500 and 1000 ms; the call at 1500 ms
     * finds loadIndex equal to the size and ends the chain. An empty list does nothing.
     */
    public final void loadCurrentAd() {

        Log.d("IAd" + " startLoadIds size:" + adInstances.size() + " load index :" +
                loadIndex);

        if (loadIndex < adInstances.size()) {

            AdSlot adSlot = adInstances.get(loadIndex);

            adSlot.loadAd();

            loadIndex++;


            // Slots are loaded one after another, 500 ms apart
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    loadCurrentAd();

                }
            }, 500);

        }

    }

    /**
     * Order matters here. The init listener is set before plugin.init so the result cannot be
     * missed, and setupAds runs before plugin.init so adInstances is already filled if the plugin
     * reports its result synchronously. Exceptions are logged and swallowed, and whatever state
     * was set before the failure stays in place.
     */
    public void initPlugin(Activity activity, PluginInfo pluginInfo) {

        context = activity;

        if (!(pluginInfo.getPlugin() instanceof IAd)) {
            Log.w("initPlugin in AdManager failed. plugin is not implement IAd");
            return;
        }
        try {
            this.pluginInfo = pluginInfo;
            plugin = (IAd) pluginInfo.getPlugin();

            plugin.setInitListener(new IAdInitListener() {
                @Override
                public void onResult(boolean initFlag) {
                    Log.d("IAd initFlag:" + initFlag);

                    initialized = initFlag;

                    // Loading starts even when initFlag is false; only isAdReady looks at the
                    // flag.
                    loadCurrentAd();

                }
            });

            setupAds();

            plugin.init(activity, pluginInfo.getParams());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("Ad initPlugin error:" + ex.getMessage());
        }
    }


    /**
     * Forwarded only once a plugin has been accepted; earlier calls are dropped.
     */
    public void initKey(String key) {

        if (plugin != null) {
            plugin.initKey(key);
        }

    }


    public EasyParams getParams() {

        if (pluginInfo != null) {
            return pluginInfo.getParams();
        } else {
            return null;
        }

    }

    /**
     * Turns the plugin params into slots. Each *_POS_ID key yields slots only when it is present
     * and non-empty, and ids are trimmed. Nothing clears adInstances or adsByType first, so each
     * call appends a fresh set of slots to adInstances. Returns without building anything when
     * there is no plugin info or no params.
     */
    public final void setupAds() {

        if (pluginInfo == null || pluginInfo.getParams() == null) {

            Log.d("plugin is null");

            return;
        }

        EasyParams params = pluginInfo.getParams();

        if (params.contains("ad_bidding"))
            if (!params.getBoolean("ad_bidding")) {
                bidding = false;
            }

        if (params.contains("multi_object")) {
            if (params.getBoolean("multi_object")) {
                multiAd = true;
            }
        }

        Log.d("IAd" + " ============================================= isBidding : " +
                bidding + ", isMulti : " + multiAd);


        AdType adType;
        AdInstType adInstType;

        List<AdSlot> slotList;

        {
            // Each ad kind is built in its own block that starts a new slotList, so the list
            // stored under one type is not reused for the next type.
            slotList = new ArrayList<>();

            String splash_id = "";

            if (params.contains("SPLASH_POS_ID"))
                splash_id = params.getString("SPLASH_POS_ID");


            if (!TextUtils.isEmpty(splash_id)) {

                adType = AdType.Splash;

                adInstType = AdInstType.Splash;

                AdSlot adSlot = createAd(adType, adInstType, splash_id.trim());
                if (adSlot != null) {
                    slotList.add(adSlot);
                    adInstances.add(adSlot);
                    adsByType.put(adType, slotList);
                }
            }
        }

        {
            slotList = new ArrayList<>();

            String banner_id = "";


            if (params.contains("BANNER_POS_ID"))
                banner_id = params.getString("BANNER_POS_ID");

            if (!TextUtils.isEmpty(banner_id)) {

                adType = AdType.Banner;
                adInstType = AdInstType.Banner;


                if (multiAd) {

                    // In multi mode, an id containing ';' becomes one slot per piece, each tagged
                    // with its position: "a; b" yields slot "a" at index 0 and slot "b" at index
                    // 1. An id without ';' gives a single slot with no index set, just as in
                    // non-multi mode.
                    if (banner_id.contains(";")) {
                        List<String> adIds = Arrays.asList(banner_id.split(";"));

                        if (adIds.size() > 0) {
                            for (int i = 0; i < adIds.size(); i++) {

                                String adId = adIds.get(i);

                                AdSlot adSlot = createAd(adType, adInstType, adId.trim());

                                if (adSlot != null) {
                                    adSlot.setNewPosIndex(i);
                                    slotList.add(adSlot);
                                    adInstances.add(adSlot);
                                    adsByType.put(adType, slotList);
                                }


                            }
                        }

                    } else {
                        AdSlot adSlot = createAd(adType, adInstType, banner_id.trim());

                        if (adSlot != null) {
                            slotList.add(adSlot);
                            adInstances.add(adSlot);
                            adsByType.put(adType, slotList);
                        }
                    }

                } else {

                    AdSlot adSlot = createAd(adType, adInstType, banner_id.trim());

                    if (adSlot != null) {
                        slotList.add(adSlot);
                        adInstances.add(adSlot);
                        adsByType.put(adType, slotList);
                    }
                }

            }

        }

        // Shared by the interstitial video, native interstitial and template interstitial blocks,
        // so all three kinds end up under AdType.Inters in one list, in that order. The video
        // block reads this list later.
        List<AdSlot> interList = new ArrayList<>();
        {


            String inter_video_id = "";


            if (params.contains("INTER_VIDEO_POS_ID"))
                inter_video_id = params.getString("INTER_VIDEO_POS_ID");

            if (!TextUtils.isEmpty(inter_video_id)) {
                adType = AdType.Inters;
                adInstType = AdInstType.IntersVideo;

                if (multiAd) {

                    if (inter_video_id.contains(";")) {
                        List<String> adIds = Arrays.asList(inter_video_id.split(";"));

                        if (adIds.size() > 0) {
                            for (int i = 0; i < adIds.size(); i++) {

                                String adId = adIds.get(i);


                                AdSlot adSlot = createAd(adType, adInstType, adId.trim());

                                if (adSlot != null) {
                                    adSlot.setNewPosIndex(i);
                                    interList.add(adSlot);
                                    adInstances.add(adSlot);
                                    adsByType.put(adType, interList);
                                }


                            }
                        }

                    } else {
                        AdSlot adSlot = createAd(adType, adInstType, inter_video_id.trim());

                        if (adSlot != null) {
                            interList.add(adSlot);
                            adInstances.add(adSlot);
                            adsByType.put(adType, interList);
                        }
                    }

                } else {
                    AdSlot adSlot = createAd(adType, adInstType, inter_video_id.trim());

                    if (adSlot != null) {
                        interList.add(adSlot);
                        adInstances.add(adSlot);
                        adsByType.put(adType, interList);
                    }
                }

            }

        }


        {


            String nativeinter_id = "";


            if (params.contains("NATIVE_INTERS_POS_ID"))
                nativeinter_id = params.getString("NATIVE_INTERS_POS_ID");

            if (!TextUtils.isEmpty(nativeinter_id)) {
                adType = AdType.Inters;

                adInstType = AdInstType.NativeInters;

                if (multiAd) {

                    if (nativeinter_id.contains(";")) {
                        List<String> adIds = Arrays.asList(nativeinter_id.split(";"));

                        if (adIds.size() > 0) {
                            // Native interstitial slots are also listed under AdType.Native, in a
                            // list that holds only those slots.
                            slotList = new ArrayList<>();
                            for (int i = 0; i < adIds.size(); i++) {

                                String adId = adIds.get(i);


                                AdSlot adSlot = createAd(adType, adInstType, adId.trim());

                                if (adSlot != null) {
                                    adSlot.setNewPosIndex(i);
                                    interList.add(adSlot);
                                    adInstances.add(adSlot);
                                    adsByType.put(adType, interList);


                                    slotList.add(adSlot);
                                    adsByType.put(AdType.Native, slotList);

                                }


                            }
                        }

                    } else {
                        AdSlot adSlot = createAd(adType, adInstType, nativeinter_id.trim());

                        if (adSlot != null) {
                            interList.add(adSlot);
                            adInstances.add(adSlot);
                            adsByType.put(adType, interList);

                            slotList = new ArrayList<>();
                            slotList.add(adSlot);
                            adsByType.put(AdType.Native, slotList);
                        }
                    }

                } else {
                    AdSlot adSlot = createAd(adType, adInstType, nativeinter_id.trim());

                    if (adSlot != null) {
                        interList.add(adSlot);
                        adInstances.add(adSlot);
                        adsByType.put(adType, interList);

                        slotList = new ArrayList<>();
                        slotList.add(adSlot);
                        adsByType.put(AdType.Native, slotList);
                    }
                }


            }

        }

        {


            String tempinters_id = "";


            if (params.contains("TEMPLATE_INTERS_POS_ID"))
                tempinters_id = params.getString("TEMPLATE_INTERS_POS_ID");

            if (!TextUtils.isEmpty(tempinters_id)) {
                adType = AdType.Inters;
                // Template interstitials have no multi-id form; the whole trimmed id makes one
                // slot.
                adInstType = AdInstType.TemplateInters;

                AdSlot adSlot = createAd(adType, adInstType, tempinters_id.trim());

                if (adSlot != null) {
                    interList.add(adSlot);
                    adInstances.add(adSlot);
                    adsByType.put(adType, interList);
                }

            }

        }


        {
            slotList = new ArrayList<>();

            String videoId = "";


            if (params.contains("VIDEO_POS_ID"))
                videoId = params.getString("VIDEO_POS_ID");


            if (!TextUtils.isEmpty(videoId)) {

                adType = AdType.Video;

                adInstType = AdInstType.Video;

                if (multiAd) {

                    if (videoId.contains(";")) {
                        List<String> adIds = Arrays.asList(videoId.split(";"));

                        if (adIds.size() > 0) {
                            for (int i = 0; i < adIds.size(); i++) {

                                String adId = adIds.get(i);

                                AdSlot adSlot = createAd(adType, adInstType, adId.trim());

                                if (adSlot != null) {
                                    adSlot.setNewPosIndex(i);
                                    slotList.add(adSlot);
                                    // Only the video slots are added to adInstances here. The
                                    // interstitial slots merged in below were added to it earlier,
                                    // so each slot is loaded once.
                                    adInstances.add(adSlot);
                                }


                            }
                        }

                    } else {
                        AdSlot adSlot = createAd(adType, adInstType, videoId.trim());

                        if (adSlot != null) {
                            slotList.add(adSlot);
                            adInstances.add(adSlot);
                        }
                    }

                } else {
                    AdSlot adSlot = createAd(adType, adInstType, videoId.trim());

                    if (adSlot != null) {
                        slotList.add(adSlot);
                        adInstances.add(adSlot);
                    }
                }


                // Interstitial slots also serve video, limited to VIDEO_TURN_TYPE when it is set
                if (params.contains("VIDEO_TURN_TYPE") && !TextUtils.isEmpty(params.getString("VIDEO_TURN_TYPE"))) {

                    // An interstitial joins the video list only when its instance type name equals
                    // VIDEO_TURN_TYPE exactly. With no match, only the video slots remain.
                    if (interList.size() > 0) {
                        List<AdSlot> newInterList = filterAdsByTurnType(interList,
                                params.getString("VIDEO_TURN_TYPE"));
                        if (newInterList.size() > 0)
                            slotList.addAll(newInterList);

                    }
                } else {
                    slotList.addAll(interList);
                }


                adsByType.put(adType, slotList);
            } else {

                // Without VIDEO_POS_ID the Video entry is still stored, built only from
                // interstitials and possibly empty. So AdType.Video is always a key of adsByType,
                // and the key checks in showAd and isAdReady always pass for it.
                if (params.contains("VIDEO_TURN_TYPE") && !TextUtils.isEmpty(params.getString(
                        "VIDEO_TURN_TYPE"))) {

                    if (interList.size() > 0) {
                        List<AdSlot> newInterList = filterAdsByTurnType(interList,
                                params.getString("VIDEO_TURN_TYPE"));
                        if (newInterList.size() > 0)
                            slotList.addAll(newInterList);

                    }
                } else {
                    slotList.addAll(interList);
                }

                adsByType.put(AdType.Video, slotList);
            }

        }

        {
            slotList = new ArrayList<>();

            String templateId = "";


            if (params.contains("TEMPLATE_POS_ID"))
                templateId = params.getString("TEMPLATE_POS_ID");


            if (!TextUtils.isEmpty(templateId)) {

                adType = AdType.Template;

                adInstType = AdInstType.Template;

                AdSlot adSlot = createAd(adType, adInstType, templateId.trim());

                if (adSlot != null) {
                    slotList.add(adSlot);
                    adInstances.add(adSlot);
                    adsByType.put(adType, slotList);
                }
            }
        }

        {
            slotList = new ArrayList<>();
            String patchId = "";

            if (params.contains("PATCH_POS_ID"))
                patchId = params.getString("PATCH_POS_ID");


            if (!TextUtils.isEmpty(patchId)) {

                adType = AdType.Patch;

                // Patch slots are keyed as AdType.Patch but created with the Template instance
                // type.
                adInstType = AdInstType.Template;

                AdSlot adSlot = createAd(adType, adInstType, patchId.trim());

                if (adSlot != null) {
                    slotList.add(adSlot);
                    adInstances.add(adSlot);
                    adsByType.put(adType, slotList);
                }
            }
        }


        // Runs after every slot and map entry has been built, with the same context and params.
        UgAdControl.getInstance().init(context, params);

    }

    /**
     * Passes the context and the listener held at this moment, so both must be set before setupAds
     * runs.
     */
    public AdSlot createAd(AdType adType, AdInstType adInstType, String id) {

        Log.i("CreateAd" + " ========================== adType:" + adInstType.getAdInstType()
                + " id:" + id);

        return new AdSlot(context, adType, adInstType, id, adListener);
    }


    /**
     * The same listener is also handed to PromoteManager.
     */
    public void setAdListener(IAdListener adListener) {

        this.adListener = adListener;

        PromoteManager.getInstance().setAdListener(adListener);

    }


    public Map<AdType, List<AdSlot>> getAdsByType() {
        return adsByType;
    }


    /**
     * Dropped when no listener is set.
     */
    public void notifyAdClose(String targetId) {

        if (adListener != null) {
            adListener.onAdClose(targetId);
        }

    }

    /**
     * Returns a new list of the slots whose instance type name equals turn_type exactly, in their
     * original order. For [A, B, C] where only B's type name matches, the result is [B]. A null or
     * empty input gives an empty list.
     */
    public List<AdSlot> filterAdsByTurnType(List<AdSlot> oldList, String turn_type) {

        List<AdSlot> newAdList = new ArrayList<>();

        if (oldList != null && oldList.size() > 0) {

            for (int i = 0; i < oldList.size(); i++) {
                AdSlot adSlot = oldList.get(i);

                if (adSlot.getInstTypeName().equals(turn_type)) {
                    newAdList.add(adSlot);
                }
            }

        }


        return newAdList;
    }

    /**
     * Types with no entry are ignored silently. For Banner, the hidden flag is cleared before the
     * request goes to UgAdControl, whatever UgAdControl then does.
     */
    public void showAd(AdType adType, String anchor) {

        Log.d(adType + "======================== ================================ show");

        if (!adsByType.containsKey(adType)) {
            return;
        }

        if (adType.equals(AdType.Banner)) {
            bannerHidden = false;
        }

        UgAdControl.getInstance().show(adType, anchor);
    }

    /**
     * Uses the same key check as showAd; hiding a Banner sets the hidden flag back to true.
     */
    public void hideAd(AdType adType) {

        Log.d(adType + "======================== ================================ hide");


        if (!adsByType.containsKey(adType)) {
            return;
        }

        if (adType.equals(AdType.Banner)) {
            bannerHidden = true;
        }

        UgAdControl.getInstance().hide(adType);
    }

    /**
     * Returns null until a plugin has been accepted.
     */
    public IBaseAd getAdPlugin(AdInstType instType) {
        if (plugin != null)
            return plugin.getAdPlugin(instType);
        else
            return null;
    }

    /**
     * False before a successful init callback and for types with no entry; otherwise UgAdControl
     * decides.
     */
    public boolean isAdReady(AdType adType) {

        if (!initialized)
            return false;

        if (!adsByType.containsKey(adType)) {
            return false;
        }

        return UgAdControl.getInstance().isReady(adType);

    }

}

/*
 * Drives a single promotion plugin. initPlugin keeps the Activity as context, stores the IPromote,
 * initializes it and attaches the shared IPromoteListener. The listener turns show and click
 * callbacks into report events through ReportManager.track with category 10 and event
 * "direct_sold", and passes show and close on to the app's IAdListener only for the interstitial
 * location. show, hide, isAdEnabled and getContainView delegate to the plugin and return nothing,
 * false or null before one is set.
 */
package com.ey.sdk.base.ad.state;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.listener.IAdListener;
import com.ey.sdk.base.listener.IPromoteListener;
import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.plugin.itf.IPromote;

import org.json.JSONException;
import org.json.JSONObject;

/*
    广告推广插件的管理
 */
public class PromoteManager {

    /**
     * Set at the start of initPlugin, even when the type check then fails; reportEvent reads its
     * package name.
     */
    public Context context;
    public static PromoteManager instance;

    /**
     * The last IPromote passed to initPlugin; a later one replaces it.
     */
    public IPromote promote;
    public IAdListener adListener;

    public static PromoteManager getInstance() {
        if (instance == null) {
            instance = new PromoteManager();
        }
        return instance;
    }

    public void initPlugin(Activity activity, PluginInfo pluginInfo)
    {
        this.context = activity;
        if (!(pluginInfo.getPlugin() instanceof IPromote))
        {
            Log.w("initPlugin in PromoteMgr failed. plugin is not implement IPromote");
            return;
        }

        try
        {
            promote = (IPromote) pluginInfo.getPlugin();
            promote.init(activity, pluginInfo.getParams());
            // The listener is attached only after init returns.
            promote.setListener(listener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("promote initPlugin error:" + e.getMessage());
        }
    }

    public void setAdListener(IAdListener _listener) {
        adListener = _listener;
    }

    /**
     * Created with the manager, so it exists before initPlugin attaches it. adListener is read at
     * callback time, so setAdListener works before or after initPlugin.
     */
    public IPromoteListener listener = new IPromoteListener() {

        @Override
        public void onAdShow(String locationId, String packName) {
            Log.d("promote ==================================== pkg : " + packName + " action : " + "onAdShow");

            reportEvent(10, locationId, packName, "show");

            // A null locationId makes equals throw here. Clicks are reported but never forwarded,
            // and closes are forwarded but never reported.
            if (adListener != null && locationId.equals(AdType.Inters.getAdType())) {
                adListener.onAdShow(locationId);
            }
        }

        @Override
        public void onAdClick(String locationId, String packName) {
            Log.d("promote ==================================== pkg : " + packName + " action : " + "onAdClick");

            reportEvent(10, locationId, packName, "click");
        }

        @Override
        public void onAdClose(String locationId, String packName) {
            Log.d("promote  =================================== pkg : " + packName + " action : " + "onAdClose");

            if (adListener != null && locationId.equals(AdType.Inters.getAdType())) {
                adListener.onAdClose(locationId);
            }
        }

    };

    public final void reportEvent(int adevt, String locationid, String packname, String extra) {
        JSONObject jo = new JSONObject();
        // If a put throws, the catch only prints it and the event is still sent with the fields
        // set so far.
        try {
            jo.put("ad_type", locationid);
            jo.put("app_package", packname);
            jo.put("ad_action", extra);
            jo.put("ad_source", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("promote ===================== reportEvent: " + jo);
        ReportManager.getInstance().track(adevt, "direct_sold", jo);
    }

    public View getContainView(){
        if (promote == null) {
            return null;
        }

        return promote.getContainView();
    }

    public boolean isAdEnabled(String locationId) {
        if (promote == null) {
            return false;
        }

        return promote.getAdEnable(locationId);
    }

    public void show(String locationId)
    {
        if (promote == null) {
            return;
        }

        promote.show(locationId);
    }

    public void hide(String locationId)
    {
        if (promote == null) {
            return;
        }

        promote.hide(locationId);
    }
}

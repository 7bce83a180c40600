/*
 * Forwards asset pack requests, path lookups, cancellations and removals to a pack plugin chosen
 * at startup, and relays the plugin's results to the platform listener. One shared instance owns
 * the plugin and a listener created in the constructor. initPlugin must succeed before the
 * forwarding calls reach a plugin; until then each call reports code -200 through the same
 * listener instead.
 */
package com.ey.sdk.base.ad.state;

import android.app.Activity;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.listener.IAssetDelivery;
import com.ey.sdk.base.plugin.itf.IPad;
import com.ey.sdk.base.pub.EasyPlatform;

public class PadManager {
    public static PadManager instance;
    public IPad padPlugin;
    public IAssetDelivery padListener;

    public PadManager() {
        createListener();
    }

    public static PadManager getInstance() {
        if (instance == null) {
            instance = new PadManager();
        }
        return instance;
    }

    /**
     * Every result, whether from the plugin or from the local -200 checks, is logged and passed on
     * to EasyPlatform's listener.
     */
    public final void createListener() {
        padListener = new IAssetDelivery() {
            @Override
            public void onPadResult(String code, String message) {
                Log.e("pad ================================== code = " + code + " data:" + message);
                EasyPlatform.getInstance().getListener().onPadResult(code, message);
            }
        };
    }

    public void removePack(String fileName) {
        if (padPlugin == null) {
            if (padListener != null) padListener.onPadResult("-200", "pad plugin is null");
            return;
        }
        padPlugin.removePack(fileName);
    }

    public void requestPack(String fileName) {
        if (padPlugin == null) {
            if (padListener != null) padListener.onPadResult("-200", "pad plugin is null");
            return;
        }
        Log.i("pack name ==================================" + fileName);
        padPlugin.requestAssetDelivery(fileName);
    }

    /**
     * Returns an empty path, after the -200 report, when no plugin is set.
     */
    public String getPackPath(String fileName) {
        if (padPlugin == null) {
            if (padListener != null) padListener.onPadResult("-200", "pad plugin is null");
            return "";
        }
        return padPlugin.getAssetPath(fileName);
    }

    /**
     * Plugins that do not implement IPad are ignored and any earlier plugin stays in place; init
     * runs before the relay listener is attached.
     */
    public void initPlugin(Activity activity, PluginInfo pluginInfo) {
        if (!(pluginInfo.getPlugin() instanceof IPad)) {
            Log.w("plugin is not implement IPad");
            return;
        }
        try {
            padPlugin = (IPad) pluginInfo.getPlugin();
            padPlugin.init(activity, pluginInfo.getParams());
            padPlugin.setPadListener(padListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("pad initPlugin error:" + e.getMessage());
        }
    }

    public void cancelPack(String fileName) {
        if (padPlugin == null) {
            if (padListener != null) padListener.onPadResult("-200", "pad plugin is null");
            return;
        }
        padPlugin.cancelPack(fileName);
    }
}

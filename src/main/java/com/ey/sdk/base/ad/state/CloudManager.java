/*
 * Manages remote-config ("cloud") plugins for the SDK. PluginManager hands each cloud-type
 * PluginInfo to initPlugin, which records it by class name and activates it by adding it to
 * remotes, calling its init and requesting config. Activation is held back when one plugin has
 * already been activated, when UgAdControl's report flag is set, or when the plugin's params turn
 * is_clound_open off. A held-back plugin stays in the plugins map, so initPluginDelayed can
 * activate one later. requestConfig asks every active remote for config and passes any non-empty
 * JSON result to UgAdControl.initRometeConfig.
 */
package com.ey.sdk.base.ad.state;

import android.content.Context;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.IRemoteListener;
import com.ey.sdk.base.plugin.itf.IRemote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CloudManager {
    /**
     * Created on first use by getInstance, with no locking around the null check.
     */
    public static CloudManager instance;
    /**
     * Set only after initPlugin has activated a plugin; from then on initPlugin records further
     * plugins but never activates them. initPluginDelayed neither reads nor sets it.
     */
    public boolean initialized = false;

    /**
     * Every IRemote PluginInfo given to initPlugin, keyed by class name, including held-back ones;
     * initPluginDelayed searches only this map.
     */
    public Map<String, PluginInfo> plugins;
    /**
     * Plugins that have actually been activated, in activation order; requestConfig and
     * getCloudConfig walk only this list.
     */
    public List<IRemote> remotes;

    public CloudManager() {
        plugins = new HashMap<>();
        remotes = new ArrayList<>();
    }

    public static CloudManager getInstance() {
        if (instance == null) {
            instance = new CloudManager();
        }
        return instance;
    }

    public void requestConfig()
    {
        reqCloudConfig(new IRemoteListener() {
            @Override
            public void onResult(JSONObject cloudConfig) {
                // The same listener goes to each active remote, so with several remotes
                // initRometeConfig can be called once per non-empty result.
                if (cloudConfig != null && cloudConfig.length() > 0)
                {
                    UgAdControl.getInstance().initRometeConfig(cloudConfig);
                }
            }
        });
    }

    public void initPlugin(Context context, PluginInfo pluginInfo) {
        // instanceof is false for a null plugin too, so entries whose class failed to instantiate
        // are rejected here, before being recorded.
        if (!(pluginInfo.getPlugin() instanceof IRemote)) {
            Log.w("plugin is not implement ICloud");
            return;
        }

        try {
            // A second PluginInfo with an already recorded class name is ignored entirely, so the
            // first entry for a class wins.
            if (!plugins.containsKey(pluginInfo.getClassName())) {
                plugins.put(pluginInfo.getClassName(), pluginInfo);

                if (initialized)
                {
                    Log.d("Cloud initPlugin ===================== limit for only one");
                    return;
                }

                if (UgAdControl.getInstance().getReportFlag())
                {
                    Log.d("Cloud initPlugin ===================== limit for tenjin");
                    return;
                }

                // Held back only when params exist, contain the key and getBoolean returns false;
                // missing params or a missing key let the plugin through.
                if (pluginInfo.getParams() != null && pluginInfo.getParams().contains("is_clound_open") && !pluginInfo.getParams().getBoolean("is_clound_open"))
                {
                    Log.d("Cloud initPlugin ===================== limit for eas");
                    return;
                }

                IRemote plugin = (IRemote) pluginInfo.getPlugin();
                // The plugin joins remotes before init, so the requestConfig call below includes
                // it. If init throws, it stays in remotes while initialized stays false, and the
                // catch only logs.
                remotes.add(plugin);
                plugin.init(context, pluginInfo.getParams());
                requestConfig();

                initialized = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Cloud initPlugin error:" + e.getMessage());
        }
    }

    // 延迟初始化：hasFirebase 为 true 时选 FirebaseCloud 插件，否则选开启了 is_clound_open 的插件
    public void initPluginDelayed(Context context, boolean hasFirebase)
    {
        try
        {
            Log.d("Cloud init delay for Tenjin");

            // HashMap iteration order is unspecified, so when several entries match, which one is
            // activated is not fixed; break stops after the first match.
            for (Map.Entry<String, PluginInfo> item : plugins.entrySet()) {
                if (hasFirebase)
                {
                    if (item.getKey().contains("FirebaseCloud"))
                    {
                        // The cast holds because initPlugin records only plugins that passed the
                        // IRemote check.
                        IRemote plugin = (IRemote) item.getValue().getPlugin();
                        remotes.add(plugin);
                        plugin.init(context, item.getValue().getParams());
                        requestConfig();
                        break;
                    }
                }
                else
                {
                    if (item.getValue().getParams() != null && item.getValue().getParams().contains("is_clound_open") && item.getValue().getParams().getBoolean("is_clound_open")) {
                        IRemote plugin = (IRemote) item.getValue().getPlugin();
                        remotes.add(plugin);
                        plugin.init(context, item.getValue().getParams());
                        requestConfig();
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("Report initPlugin error:" + e.getMessage());
        }
    }

    // 拿到cloud配置，处理配置
    public void reqCloudConfig(IRemoteListener listener) {
        // A remote that throws is logged and the loop moves on to the next one; with no active
        // remotes the listener is never called.
        for (IRemote plugin : remotes) {
            try {
                plugin.reqCloudConfig(listener);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("cloud plugin reqRemoteConfig failed." + plugin.getClass().getName());
            }
        }
    }

    public String getCloudConfig(String param) {
        // The first remote's answer is returned even when it is null; a later remote is asked only
        // if an earlier one throws. Null comes back when there are no remotes or all of them
        // throw.
        for (IRemote plugin : remotes) {
            try {
                return plugin.getCloudConfig(param);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("cloud plugin getRemoteConfig failed." + plugin.getClass().getName());
            }
        }
        return null;
    }
}

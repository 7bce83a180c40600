/*
 * Fans analytics calls out to every active IReport plugin. initPlugin records each report plugin
 * by class name and activates it, unless UgAdControl's report flag is set and the class name
 * contains "FirebaseReport"; that held-back plugin can be activated later by initPluginDelayed.
 * track, trackUserSet, setSuperProperties and trackUserAdd call each active plugin in activation
 * order, logging and skipping any that throw.
 */
package com.ey.sdk.base.ad.state;

import android.content.Context;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.plugin.itf.IReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
    打点插件的管理
 */
public class ReportManager {

    public static ReportManager instance;
    /**
     * Every IReport PluginInfo given to initPlugin, keyed by class name, including the held-back
     * one; initPluginDelayed searches this map.
     */
    public Map<String, PluginInfo> plugins;
    /**
     * Active plugins in activation order; every tracking call walks only this list.
     */
    public List<IReport> reports;

    public ReportManager() {
        plugins = new HashMap<>();
        reports = new ArrayList<>();
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void initPlugin(Context context, PluginInfo pluginInfo) {
        if (!(pluginInfo.getPlugin() instanceof IReport)) {
            Log.w("plugin is not implement IReport");
            return;
        }

        try {
            // A repeated class name is ignored, so the first entry for a class wins.
            if (!plugins.containsKey(pluginInfo.getClassName())) {
                plugins.put(pluginInfo.getClassName(), pluginInfo);

                if (UgAdControl.getInstance().getReportFlag() && pluginInfo.getClassName().contains("FirebaseReport"))
                {
                    Log.d("Report initPlugin limit for Firebase");
                    return;
                }

                IReport plugin = (IReport) pluginInfo.getPlugin();
                // Added before init, so a plugin whose init throws still stays in reports and
                // keeps receiving calls.
                reports.add(plugin);
                plugin.init(context, pluginInfo.getParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Report initPlugin error:" + e.getMessage());
        }
    }

    public void initPluginDelayed(Context context)
    {
        try
        {
            Log.d("Report init delay for Firebase");
            // Activates the first key containing "FirebaseReport"; HashMap order is unspecified,
            // so with several such keys which one is chosen is not fixed.
            for (Map.Entry<String, PluginInfo> item : plugins.entrySet()) {
                if (item.getKey().contains("FirebaseReport")) {
                    IReport plugin = (IReport) item.getValue().getPlugin();
                    reports.add(plugin);
                    plugin.init(context, item.getValue().getParams());
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("Report initPlugin error:" + e.getMessage());
        }
    }

    public void track(int category, String event, JSONObject properties) {
        // Calls made before any plugin is active reach nobody, since nothing is queued.
        for (IReport plugin : reports) {
            try {
                plugin.track(category, event, properties);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("report plugin track failed." + plugin.getClass().getName());
            }
        }
    }

    public void trackUserSet(String deviceId) {
        for (IReport plugin : reports) {
            try {
                plugin.trackUserSet(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("report plugin trackUserSet failed." + plugin.getClass().getName());
            }
        }
    }
    public void setSuperProperties(JSONObject object) {
        for (IReport plugin : reports) {
            try {
                plugin.setSuperProperties(object);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("report plugin setSuperProperties failed." + plugin.getClass().getName());
            }
        }
    }

    public void trackUserAdd(String key, int val) {
        for (IReport plugin : reports) {
            try {
                plugin.trackUserAdd(key, val);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("report plugin trackUserAdd failed." + plugin.getClass().getName());
            }
        }
    }
}

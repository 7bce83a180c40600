/*
 * Collects data-reporting plugins and fans each report out to all of them. initPlugin accepts only
 * IImpute plugins, keeps at most one per class name, and initialises it. reportData then calls
 * every registered plugin in registration order.
 */
package com.ey.sdk.base.ad.state;

import android.content.Context;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.plugin.itf.IImpute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImputeManager {

    public static ImputeManager instance;

    public Map<String, PluginInfo> plugins = new HashMap<>();

    public List<IImpute> imputePlugins = new ArrayList<>();

    public ImputeManager() {

    }

    public static ImputeManager getInstance() {
        if (instance == null) {
            instance = new ImputeManager();
        }
        return instance;
    }

    public void initPlugin(Context context, PluginInfo pluginInfo) {
        if (!(pluginInfo.getPlugin() instanceof IImpute)) {
            Log.w("plugin is not implement IImpute");
            return;
        }
        try {
            // A second PluginInfo with the same class name is ignored, so the first one registered
            // wins.
            if (!plugins.containsKey(pluginInfo.getClassName())) {

                plugins.put(pluginInfo.getClassName(), pluginInfo);

                // The plugin is recorded before init, so one whose init throws is still kept and
                // still receives reports.
                IImpute plugin = (IImpute) pluginInfo.getPlugin();

                imputePlugins.add(plugin);

                plugin.init(context, pluginInfo.getParams());
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            Log.d("Impute initPlugin error:" + ex.getMessage());

        }
    }

    public void reportData(Object reportData, Object param) {

        // Each plugin has its own try block, so a failure in one does not stop the rest from
        // receiving the report.
        for (IImpute plugin : imputePlugins) {
            try {
                plugin.onDataReport(reportData, param);
            } catch (Exception ex) {
                ex.printStackTrace();

                Log.e("impute plugin onRevenueReport failed." + plugin.getClass().getName());
            }
        }
    }

}

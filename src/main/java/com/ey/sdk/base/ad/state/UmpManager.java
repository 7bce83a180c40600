/*
 * Wraps one consent plugin: initPlugin stores and initializes an IUmp, and showPrivacyOptions and
 * isEURegion delegate to it. Before a plugin is set, or when the plugin throws, showPrivacyOptions
 * does nothing and isEURegion returns false, so a false result cannot tell the EU check apart from
 * a missing plugin.
 */
package com.ey.sdk.base.ad.state;

import android.content.Context;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.plugin.itf.IUmp;

public class UmpManager {

    public PluginInfo pluginInfo;

    public static UmpManager instance;
    public static UmpManager getInstance() {
        if (instance == null) {
            instance = new UmpManager();
        }
        return instance;
    }

    public void initPlugin(Context context, PluginInfo pluginInfo) {
        if (!(pluginInfo.getPlugin() instanceof IUmp)) {
            Log.w("plugin is not implement GDPR");
            return;
        }

        try
        {
            this.pluginInfo = pluginInfo;
            // Assigned before init, so a plugin whose init throws is still kept and used by the
            // methods below.
            ump = (IUmp) pluginInfo.getPlugin();
            ump.init(context, pluginInfo.getParams());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("GDPR initPlugin error: " + e.getMessage());
        }
    }

    /**
     * An ordinary field though declared here; null until initPlugin accepts an IUmp.
     */
    public IUmp ump;
    public void showPrivacyOptions() {
        if (ump == null) {
            return;
        }

        try {
            ump.showPrivacyOption();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GDPR plugin showPrivacyOptions failed." + ump.getClass().getName());
        }
    }

    /**
     * False in three cases: no plugin, the plugin answering false, or the plugin throwing.
     */
    public boolean isEURegion() {
        if (ump == null) {
            Log.d("GDPR plugin is not initialized.");
            return false;
        }

        try {
            return ump.isEURegion();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GDPR plugin isEURegion failed." + ump.getClass().getName());
        }
        return false;
    }
}

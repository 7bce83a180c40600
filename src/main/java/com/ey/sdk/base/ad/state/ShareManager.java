/*
 * Holds one share plugin and forwards share requests to it. initPlugin quietly ignores a plugin
 * that is not an IShare, and a later IShare replaces the earlier one. Each share method does
 * nothing before a plugin is set, passes its JSON string through unchanged and catches and logs
 * any failure.
 */
package com.ey.sdk.base.ad.state;

import android.app.Activity;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.plugin.itf.IShare;

public class ShareManager {
    public PluginInfo pluginInfo;

    public IShare share;

    public static ShareManager instance;
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void initPlugin(Activity activity, PluginInfo pluginInfo) {
        if (!(pluginInfo.getPlugin() instanceof IShare)) {
            return;
        }

        try
        {
            // Both fields are set before init, so they are kept even when init throws, and later
            // share calls still reach that plugin.
            this.pluginInfo = pluginInfo;
            share = (IShare) pluginInfo.getPlugin();
            share.init(activity, pluginInfo.getParams());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("ShareManger initPlugin error: " + e.getMessage());
        }
    }

    /**
     * jsonParams is handed over as is; its format is whatever the plugin expects.
     */
    public void sharePhotoContent(String jsonParams) {
        if (share == null) {
            return;
        }

        try {
            share.SharePhotoContent(jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ShareManger SharePhotoContent failed." + share.getClass().getName() , e.toString());
        }
    }

    public void shareVideoContent(String jsonParams) {
        if (share == null) {
            return;
        }

        try {
            share.ShareVideoContent(jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ShareManger ShareVideoContent failed." + share.getClass().getName() , e.toString());
        }
    }

    public void shareMediaContent(String jsonParams) {
        if (share == null) {
            return;
        }

        try {
            share.ShareMediaContent(jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ShareManger ShareMediaContent failed." + share.getClass().getName());
        }
    }

    public void shareLinkContent(String jsonParams) {
        if (share == null) {
            return;
        }

        try {
            share.ShareLinkContent(jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ShareManger ShareLinkContent failed." + share.getClass().getName(), e.toString());
        }
    }

    /**
     * Same guard as the share methods: no plugin means no call.
     */
    public void screenShot() {
        if (share == null) {
            return;
        }

        try {
            share.ScreenShot();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ShareManger ScreenShot failed." + share.getClass().getName());
        }
    }
}

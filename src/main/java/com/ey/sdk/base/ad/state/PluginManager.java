/*
 * Loads plugin entries from an asset, creates each plugin by class name, and passes each entry to
 * the manager that matches its type string. Startup runs in two phases: initPlugins, given a
 * Context, first calls initImputePlugins, which loads the list and starts "impute" plugins, and
 * then starts "report", "cloud" and "ump" plugins; initActivityPlugins later starts "pay", "ad",
 * "promote", "share" and "pad" plugins with an Activity. Until the list is loaded, hasPlugins is
 * false, so initActivityPlugins and the lifecycle forwarders do nothing. The forwarders pass
 * Activity events to every created plugin and, for some events, to UgAdControl first.
 */
package com.ey.sdk.base.ad.state;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.ApkUtils;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.IPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    管理插件
 */
public class PluginManager {

    /**
     * Null until initImputePlugins runs. loadPlugins never returns null, so after that it holds a
     * list, possibly empty. Each load replaces the list with freshly created plugin instances.
     */
    public List<PluginInfo> plugins;

    public static PluginManager instance;
    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    // 初始化所有插件
    public void initPlugins(Context context)
    {
        // Must come first, because it fills plugins, which the loop below reads; impute plugins
        // are therefore started before all other types.
        initImputePlugins(context);

        if (!hasPlugins())
            return;

        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) {
                Log.e("plugin instance failed." + pluginInfo.getClassName());
                continue;
            }

            try
            {
                boolean isFind = true;
                // Types not matched in this chain, such as "pay" or "impute", set isFind to false
                // and are left to the other phases without a log line. If the manager call throws,
                // the log below is skipped and the catch handles it.
                if ("report".equals(pluginInfo.getType()))
                {
                    ReportManager.getInstance().initPlugin(context, pluginInfo);
                }
                else if ("cloud".equals(pluginInfo.getType()))
                {
                    CloudManager.getInstance().initPlugin(context, pluginInfo);
                }
                else if ("ump".equals(pluginInfo.getType()))
                {
                    UmpManager.getInstance().initPlugin(context, pluginInfo);
                }
                else
                {
                    isFind = false;
                }
                if (isFind)
                {
                    Log.d("begin to init plugin " + "type:" + pluginInfo.getType() + "; class:" + pluginInfo.getClassName());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.d("main initPlugin error:" + e.getMessage());
            }
        }
    }

    // 初始化支付等插件
    public void initActivityPlugins(Activity activity)
    {
        // Returns early unless initPlugins has loaded the list earlier.
        if (!hasPlugins())
            return;

        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) {
                Log.e("plugin instance failed." + pluginInfo.getClassName());
                continue;
            }

            try
            {
                boolean isFind = true;
                if ("pay".equals(pluginInfo.getType()))
                {
                    ChannelManager.getInstance().initPlugin(activity, pluginInfo);
                }
                else if ("ad".equals(pluginInfo.getType()))
                {
                    AdManager.getInstance().initPlugin(activity,pluginInfo);
                }
                else if ("promote".equals(pluginInfo.getType()))
                {
                    PromoteManager.getInstance().initPlugin(activity, pluginInfo);
                }
                else if ("share".equals(pluginInfo.getType()))
                {
                    ShareManager.getInstance().initPlugin(activity, pluginInfo);
                }
                else if ("pad".equals(pluginInfo.getType()))
                {
                    PadManager.getInstance().initPlugin(activity, pluginInfo);
                }
                else
                {
                    isFind = false;
                }
                if (isFind)
                {
                    Log.d("begin to init plugin " + "type:" + pluginInfo.getType() + "; class:" + pluginInfo.getClassName());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.d("main initPlugin error:" + e.getMessage());
            }
        }
    }

    public final void initImputePlugins(Context context)
    {
        // Replaces any list loaded before, so every plugin instance is created anew on each call.
        plugins = loadPlugins(context);
        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) {
                Log.e("plugin instance failed." + pluginInfo.getClassName());
                continue;
            }

            try
            {
                boolean isFind = true;
                if ("impute".equals(pluginInfo.getType()))
                {
                    ImputeManager.getInstance().initPlugin(context, pluginInfo);
                }
                else
                {
                    isFind = false;
                }

                if (isFind)
                {
                    Log.d("begin to init plugin " + "type:" + pluginInfo.getType() + "; class:" + pluginInfo.getClassName());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.d("first initPlugin error:" + e.getMessage());
            }
        }
    }



    /*
     * 加载插件，找到配置文件
     */
    public final List<PluginInfo> loadPlugins(Context context) {
        // The asset name is kept Base64-encoded and decoded at run time; flag 0 is Base64.DEFAULT.
        String fileName = new String(Base64.decode("c2RrX3BsdWdpbnMuanNvbg==", 0));

        String content = ApkUtils.loadAssetFile(context, fileName);
        // A missing or empty asset gives an empty list rather than null, so hasPlugins still
        // returns true afterwards.
        if (TextUtils.isEmpty(content))
        {
            Log.w("there is no file in plugins.json");

            return new ArrayList<>();
        }

        List<PluginInfo> pluginList = new ArrayList<>();
        try {
            String currContent;
            // 内容不是 JSON 明文时先解密
            if (!content.trim().startsWith("{") && !content.trim().startsWith("[")) {
                // Any content whose trimmed text begins with neither a brace nor a bracket goes
                // through Crypto.decrypt, together with a second argument that is also decoded
                // from Base64.
                currContent = Crypto.decrypt(content, new String(Base64.decode("YTRiZDA0NzhmZmUwZGQyMDc0NWMzYjY3OGIyMjZkZjg=", 0)));
            } else {
                currContent = content;
            }

            // The top level must be a JSON array; content starting with a brace passes the check
            // above but fails here. Only JSONException is caught in this method, and it leaves
            // whatever entries were parsed before the failure.
            JSONArray jsonArray = new JSONArray(currContent);
            // Entries before a failing index are kept: if element 3 is not an object, entries 0 to
            // 2 are returned.
            for (int index = 0; index < jsonArray.length(); ++index) {
                JSONObject jObject = jsonArray.getJSONObject(index);
                PluginInfo pluginInfo = parsePlugin(jObject);
                if (pluginInfo != null) {
                    pluginList.add(pluginInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pluginList;
    }

    /*
     * 解析json配置文件
     */
    public final PluginInfo parsePlugin(JSONObject jPlugin) {
        PluginInfo pluginInfo = null;
        try {
            pluginInfo = new PluginInfo();
            // optString gives an empty string for a missing key, so type and className are never
            // null.
            pluginInfo.setType(jPlugin.optString("type"));
            pluginInfo.setClassName(jPlugin.optString("class"));

            //parse params;
            JSONObject jsonObject = jPlugin.optJSONObject("params");
            if (jsonObject != null) {
                EasyParams params = new EasyParams();
                Iterator<String> iterator = jsonObject.keys();
                String key = null;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // Every value is stored in the params as a string, whatever its JSON type.
                    params.put(key, jsonObject.optString(key, null));
                }
                pluginInfo.setParams(params);
            }

            //关键代码，创建plugin
            if (!TextUtils.isEmpty(pluginInfo.getClassName())) {
                // A class that is not an IPlugin makes this cast throw; the catch below then drops
                // the whole entry.
                IPlugin plugin = (IPlugin) ClassInstantiator.createInstance(pluginInfo.getClassName());
                if (plugin != null) {
                    pluginInfo.setPlugin(plugin);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("parse plugin with exception:" + jPlugin.toString());

            // A null return tells loadPlugins to leave this entry out.
            return null;
        }

        return pluginInfo;
    }

    public void onActivityResult2(int requestCode, int resultCode, Intent data)
    {
        if (!hasPlugins())
            return;

        // Forwarded to every created plugin whatever its type; there is no try/catch, so one
        // plugin throwing stops the loop and reaches the caller.
        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) continue;
            pluginInfo.getPlugin().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate2(Activity activity)
    {
        if (!hasPlugins())
            return;

        // UgAdControl receives onCreate, onResume, onPause and onDestroy before the plugins do;
        // onStart, onStop and onRestart go only to the plugins.
        UgAdControl.getInstance().onCreate(activity);
        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) continue;
            pluginInfo.getPlugin().onCreate(activity);
        }
    }

    public void onStart2()
    {
        if (!hasPlugins())
            return;

        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) continue;
            pluginInfo.getPlugin().onStart();
        }
    }

    public void onResume2()
    {
        if (!hasPlugins())
            return;

        UgAdControl.getInstance().onResume();
        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) continue;
            pluginInfo.getPlugin().onResume();
        }
    }

    public void onPause2()
    {
        if (!hasPlugins())
            return;

        UgAdControl.getInstance().onPause();
        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) continue;
            pluginInfo.getPlugin().onPause();
        }
    }

    public void onStop2()
    {
        if (!hasPlugins())
            return;

        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) continue;
            pluginInfo.getPlugin().onStop();
        }
    }

    public void onRestart2()
    {
        if (!hasPlugins())
            return;

        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) continue;
            pluginInfo.getPlugin().onRestart();
        }
    }

    public void onDestroy2()
    {
        if (!hasPlugins())
            return;

        UgAdControl.getInstance().onDestroy();
        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) continue;
            pluginInfo.getPlugin().onDestroy();
        }
    }

    // 判断是否拿到插件
    public final boolean hasPlugins()
    {
        // Only checks for null: an empty list still counts as having plugins.
        if (plugins == null)
        {
            Log.d("plugins ======================= null");
            return false;
        }
        return true;
    }

}

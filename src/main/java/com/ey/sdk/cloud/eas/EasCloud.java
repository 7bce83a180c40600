/*
 * Loads remote key/value settings through YFRemoteConfig, keeps them in one JSONObject, and hands
 * that object to listeners. init registers a callback that activates each fetched config and then
 * copies it key by key into config. It also seeds config from the string stored under
 * "eas_remote", so callers get the last run's values before any fetch ends. The fetch callback,
 * the cache path and the error path share the loaded and notified flags. Whichever of them sets
 * loaded first flushes the queued listeners once, and later reqCloudConfig calls are answered at
 * once from the current config.
 */
package com.ey.sdk.cloud.eas;

import android.content.Context;
import android.text.TextUtils;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.StoreUtils;
import com.ey.sdk.base.listener.IRemoteListener;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.base.IBRemote;
import com.ey.sdk.report.eas.R;
import com.zenratra.sdk.cconfig.RemoteConfigSettings;
import com.zenratra.sdk.cconfig.YFRemoteConfig;
import com.zenratra.sdk.cconfig.listener.ConfigStatusChangedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EasCloud extends IBRemote  {
    public Context context;

    /**
     * Becomes true once config holds cached or fetched data, or once init has failed; after that
     * reqCloudConfig answers directly instead of queueing.
     */
    public boolean loaded = false;
    /**
     * Set just before the queued listeners are called, so they get at most one result even when
     * both the cache and a later fetch complete.
     */
    public boolean notified = false;
    public JSONObject config = new JSONObject();


    /**
     * Holds callers that asked before loaded was set; entries are never removed, so only the
     * notified flag stops a second delivery.
     */
    public final ArrayList<IRemoteListener> listeners = new ArrayList<>();


    @Override
    public void init(Context context, EasyParams easyParams) {


        try {
            this.context = context;
            Log.d("eas cloud ================================ begin");

            // Defaults and settings are set before the listener and init, so values are available
            // before any fetch finishes.
            YFRemoteConfig.getInstance().setDefaults(R.xml.cloud_config_parms);
            YFRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(true).build());
            YFRemoteConfig.getInstance().setOnNewConfigfecthed(new ConfigStatusChangedListener() {
                @Override
                public void onActiveComplete() {
                    Log.i("eas onActiveComplete =================================");

                    List<String> allKeys = YFRemoteConfig.getInstance().getAllConfigKey();
                    if (allKeys != null && allKeys.size() > 0) {
                        for (String key : allKeys) {
                            try {
                                // Values are put into the existing config object, so keys loaded
                                // earlier from cache stay unless a fetched key overwrites them.
                                config.put(key, YFRemoteConfig.getInstance().getConfigValue(key));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }


                    Log.d("eas Config params updated data: " + config);

                    loaded = true;
                    if (!notified) {
                        notified = true;
                        for (IRemoteListener listener : listeners) {
                            listener.onResult(config);
                        }
                    }

                    // Saved after listeners run, so a later init can serve this config from cache.
                    saveCache(config.toString());

                }

                @Override
                public void onFetchComplete() {
                    Log.i("在线参数更新配置拉取成功，调用激活接口");
                    // Activating the fetched config is what leads to onActiveComplete above.
                    YFRemoteConfig.getInstance().activeFetchConfig();
                }
            });

            YFRemoteConfig.getInstance().init(context);
            String cacheStr = loadCache();
            // loadCache returns an empty string when nothing is stored or config already has keys;
            // then only the fetch callback will set loaded.
            if (!TextUtils.isEmpty(cacheStr)) {
                config = new JSONObject(cacheStr);


                Log.d("eas cache ================================ data:" + config);

                loaded = true;
                if (!notified) {
                    notified = true;
                    for (IRemoteListener listener : listeners) {
                        listener.onResult(config);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();


            // Listeners still get a result on failure, possibly an empty object, so they are not
            // left waiting.
            loaded = true;
            if (!notified) {
                notified = true;
                for (IRemoteListener listener : listeners) {
                    listener.onResult(config);
                }
            }

            Log.d("eas cloud ================================ error msg:" + e.getMessage());
        }

    }


    @Override
    public String getCloudConfig(String key) {
        try {
            // getString throws for a missing key, which is caught below to return null; non-string
            // values come back in their string form.
            return config.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public String loadCache() {
        // Storage is read only while config is still empty, so values already in memory win over
        // the saved copy.
        if (config.length() == 0) {
            String cache = StoreUtils.getString(context, "eas_remote");
            if (!TextUtils.isEmpty(cache)) {
                return cache;
            }
        }
        return "";
    }


    @Override
    public void reqCloudConfig(IRemoteListener listener) {
        if (!loaded) {
            listeners.add(listener);
        } else {
            listener.onResult(config);
        }
    }

    public void saveCache(String data) {
        StoreUtils.putString(context, "eas_remote", data);
    }


}

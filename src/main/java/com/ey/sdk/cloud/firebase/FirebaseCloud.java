/*
 * Wraps Firebase Remote Config: init fetches and activates values into remoteValues, then delivers
 * a JSON snapshot to every listener queued by reqCloudConfig. collectConfigJson builds that
 * snapshot from the fetched values and saves it under "firebase_remote". When nothing was fetched,
 * it falls back to that saved string, and then to UgAdControl's default config. Success, fetch
 * failure and a thrown exception all set ready and call notifyListeners, whose notified flag
 * limits the queue to one delivery. Callers arriving after ready get a freshly built snapshot
 * directly.
 */
package com.ey.sdk.cloud.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.StoreUtils;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.IRemoteListener;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.base.IBRemote;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseCloud extends IBRemote {

    
    public Context context;
    public boolean ready = false;
    public boolean notified = false;
    /**
     * Stays empty until a fetch succeeds; that emptiness is what sends collectConfigJson and
     * loadCache to the saved copy.
     */
    public Map<String, FirebaseRemoteConfigValue> remoteValues = new HashMap<String, FirebaseRemoteConfigValue>();



    /**
     * Callers queued before ready; never cleared, so notified alone prevents a repeat delivery.
     */
    public final ArrayList<IRemoteListener> listeners = new ArrayList<>();


    public final JSONObject collectConfigJson() {
        JSONObject json = new JSONObject();
        try {
            // Example: after a failed fetch with a saved string present, listeners get that saved
            // JSON; with nothing saved they get the defaults.
            if (remoteValues.size() == 0) {
                String cacheStr = loadCache();
                if (!TextUtils.isEmpty(cacheStr)) {
                    json = new JSONObject(cacheStr);
                }else{
                    json = new JSONObject(UgAdControl.getInstance().getDefConfig());

                }
            } else {
                for (String key : remoteValues.keySet()) {
                    FirebaseRemoteConfigValue value = remoteValues.get(key);
                    json.put(key, value.asString());
                }

                // Only live values are written back, so a snapshot built from cache or defaults
                // never replaces the stored copy.
                saveCache(json.toString());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public final void notifyListeners() {
        if (notified) {
            return;
        }

        notified = true;


        for (IRemoteListener listener : listeners) {
            // The snapshot is rebuilt for each listener, so each gets its own object, and with
            // live values the cache is rewritten once per listener.
            listener.onResult(collectConfigJson());
        }
    }


    @Override
    public String getCloudConfig(String key) {
        // Reads only fetched values, so before a successful fetch this returns null even for keys
        // present in the cache or defaults.
        FirebaseRemoteConfigValue value = remoteValues.get(key);
        if (value != null) {
            return value.asString();
        }
        return null;
    }


    @Override
    public void init(Context context, EasyParams easyParams) {
        Log.d("firebase cloud ================================ begin");
        try {

            this.context = context;

            // The app is set up here only when the report flag is on; if no default Firebase app
            // exists, getInstance throws and the catch below still notifies listeners.
            if (UgAdControl.getInstance().getReportFlag()) {
                FirebaseApp.initializeApp(context);
            }

            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            // 3600 seconds means that within one hour, fetches are answered from the device's
            // stored values instead of the backend.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(UgAdControl.getInstance().getDefConfig());
            remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    // A failed task also arrives here with isSuccessful false and is handled only
                    // by the failure listener below.
                    if (task.isSuccessful()) {


                        ready = true;

                        // True when this call activated newly fetched values, false when the
                        // activated set was already current.
                        boolean updated = task.getResult();
                        Log.d("firebase Config params updated flag: " + updated);

                        // getAll merges defaults with activated remote values, so remoteValues is
                        // non-empty after success whenever defaults exist.
                        remoteValues = remoteConfig.getAll();


                        notifyListeners();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {


                    Log.d("firebase Config params onFailure: " + e.getMessage());

                    // remoteValues stays empty here, so listeners receive the cached or default
                    // config.
                    ready = true;
                    notifyListeners();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

            ready = true;
            notifyListeners();

            Log.d("firebase cloud ================================ error msg:" + e.getMessage());
        }


    }


    
    public String loadCache() {
        // Skips storage once live values exist, so a stale saved copy can never shadow them.
        if (remoteValues.size() == 0) {
            String cache = StoreUtils.getString(context, "firebase_remote");
            if (!TextUtils.isEmpty(cache)) {


                Log.d("firebase cache ================================ data:" + cache);

                return cache;
            }
        }
        return "";
    }

    @Override
    public void reqCloudConfig(IRemoteListener cb) {
        if (!ready) {
            listeners.add(cb);
        } else {

            cb.onResult(collectConfigJson());

        }
    }



    
    public void saveCache(String data) {
        StoreUtils.putString(context, "firebase_remote", data);
    }



}

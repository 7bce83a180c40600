/*
 * Stand-in for Firebase (no Firebase backend is here): only what FirebaseCloud calls. Remote
 * Config fetching activates the defaults it was given. See README.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;
    private final Map<String, FirebaseRemoteConfigValue> defaults = new HashMap<>();
    private final Map<String, FirebaseRemoteConfigValue> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return new Task<Void>().setResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), new FirebaseRemoteConfigValue(String.valueOf(entry.getValue())));
        }
        return new Task<Void>().setResult(null);
    }

    /** No backend answers here: the fetched config is the defaults. True when it changed the active config. */
    public Task<Boolean> fetchAndActivate() {
        boolean changed = !active.keySet().equals(defaults.keySet());
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : defaults.entrySet()) {
            FirebaseRemoteConfigValue old = active.get(entry.getKey());
            changed |= old == null || !old.asString().equals(entry.getValue().asString());
        }
        active.clear();
        active.putAll(defaults);
        return new Task<Boolean>().setResult(changed);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        return new HashMap<>(active);
    }
}

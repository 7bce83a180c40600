/*
 * Lazily creates one singleton backed by a private SharedPreferences file and offers read-only
 * access to strings and longs.
 */
package com.zenratra.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用内共享的键值缓存
 */
public class CacheUtils {

    private static CacheUtils instance;

    private final SharedPreferences preferences;

    private CacheUtils(Context context) {
        preferences = context.getSharedPreferences("zenratra_cache", Context.MODE_PRIVATE);
    }

    /**
     * Only the context of the first call is used; later calls return the same instance and ignore
     * their argument.
     */
    public static CacheUtils get(Context context) {
        if (instance == null) {
            instance = new CacheUtils(context);
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as the empty string.
        return preferences.getString(key, "");
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}

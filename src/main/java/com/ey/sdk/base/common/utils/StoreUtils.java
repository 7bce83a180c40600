/*
 * Wraps one app-private SharedPreferences file, named after the package plus "_preferences",
 * behind static getters and setters. The first call opens the file and caches it in a static field
 * that later calls reuse. Each put opens an editor, writes one key and commits it synchronously.
 */
package com.ey.sdk.base.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class StoreUtils {

    public static SharedPreferences preferences = null;

    public static SharedPreferences getSharedPreferences(Context context) {
        // Created once. After that, the Context passed in is not used to look up the file again.
        if (preferences == null) {
            preferences = context.getSharedPreferences(
                    context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void putString(Context context, String key, String value) {
        // Null or empty keys and values are silently skipped, so an empty string is never stored.
        // getString returns "" for a missing key anyway.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor preferences = getSharedPreferences(context).edit();
        preferences.putString(key, value);
        // commit writes on the calling thread, and its boolean result is ignored.
        preferences.commit();
    }

    public static String getString(Context context, String key) {
        return getSharedPreferences(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor preferences = getSharedPreferences(context).edit();
        preferences.putInt(key, value);
        preferences.commit();
    }

    public static int getInt(Context context, String key, int defVal) {
        return getSharedPreferences(context).getInt(key, defVal);
    }

    public static void putlong(Context context, String key, long value) {
        SharedPreferences.Editor preferences = getSharedPreferences(context).edit();
        preferences.putLong(key, value);
        preferences.commit();
    }

    public static Long getLong(Context context, String key, long defVal) {
        return getSharedPreferences(context).getLong(key, defVal);
    }

    public static void putFloat(Context context, String key, Float value) {
        SharedPreferences.Editor preferences = getSharedPreferences(context).edit();
        // The Float is unboxed, so a null value throws NullPointerException. The same holds for a
        // null defVal in getFloat.
        preferences.putFloat(key, value);
        preferences.commit();
    }

    public static Float getFloat(Context context, String key, Float defVal) {
        return getSharedPreferences(context).getFloat(key, defVal);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor preferences = getSharedPreferences(context).edit();
        preferences.putBoolean(key, value);
        preferences.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defVal) {
        return getSharedPreferences(context).getBoolean(key, defVal);
    }

    public static void delete(Context context, String key) {
        // Empty or null keys are ignored rather than passed to remove.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor preferences = getSharedPreferences(context).edit();
        preferences.remove(key);
        preferences.commit();
    }

}

/*
 * Gathers app, device, locale and data-collection SDK identifiers into one JSONObject with
 * "__"-prefixed keys, built by getCofigField. The getters read the package manager, Build fields,
 * the screen configuration, the default locale list and manifest meta-data; blank Build values
 * become "UNKNOWN". getCofigField first writes every key, using JSONObject.NULL for the
 * identifiers. It then fills them from CacheUtils entries, some keyed by the EAS_APP_ID meta-data,
 * and falls back to SystemProps when YFDataAgent is on the classpath. Any value still blank is
 * left as JSONObject.NULL.
 */
package com.zenratra.sdk.cconfig.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;

import com.zenratra.sdk.dataacqu.SystemProps;
import com.zenratra.utils.CacheUtils;
import com.zenratra.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ParmUtils {

    /**
     * Keys of the JSON built by getCofigField; __DID is also a cache key, and __FID and
     * __FIRST_START_TIME are cache-key prefixes combined with "_" and the app id.
     */
    public static final String __CURRENT_VERSION = "__current_version";
    public static final String __PKG_NAME = "__pkg_name";
    public static final String __PLATFORM = "__platform";
    public static final String __OS_VERSION = "__os_version";
    public static final String __DEVICE_VENDER = "__device_vender";
    public static final String __DEVICE_MODEL = "__device_model";
    public static final String __DEVICE_TYPE = "__device_type";
    public static final String __LANGUAGE = "__language";
    public static final String __STORE = "__store";
    public static final String __SDK_VERSION = "__sdk_version";
    public static final String __DID = "__did";
    public static final String __FID = "__fid";
    public static final String __REG = "__reg";
    public static final String __BID = "__bid";
    public static final String __FIRST_START_TIME = "__first_start_time";

    /**
     * 获取App版本号
     */
    public static String getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays "" if the package lookup throws.
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取操作系统版本号
     *
     * @return 获取操作系统版本号
     */
    public static String getOS() {
        return StringUtil.isBlank(Build.VERSION.RELEASE) ? "UNKNOWN" : Build.VERSION.RELEASE.trim();
    }

    /**
     * 获取设备厂商
     *
     * @return 获取设备厂商，如Xiaomi
     */
    public static String getManufacturer() {
        return StringUtil.isBlank(Build.MANUFACTURER) ? "UNKNOWN" : Build.MANUFACTURER.trim();
    }

    /**
     * 获取设备型号
     *
     * @return 获取设备型号，如MI2SC
     */
    public static String getModel() {
        return StringUtil.isBlank(Build.MODEL) ? "UNKNOWN" : Build.MODEL.trim();
    }

    /**
     * Masks out the screen-size bits of screenLayout; a large or extra-large screen counts as a
     * pad, while a normal-size phone screen is below LARGE and returns false.
     */
    public static boolean isPad(Context mcontext) {
        return (mcontext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * Returns null for an empty name, a missing meta-data bundle, a missing key or a value that is
     * not a string; lookup exceptions are swallowed.
     */
    public static String getMetaData(Context context, String metaDataName) {
        if (TextUtils.isEmpty(metaDataName)) {
            return null;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle!=null){
                return bundle.getString(metaDataName);
            }
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * Uses only the first locale of the default list; for Chinese the script decides, so
     * zh-Hant-TW gives "tw", zh-Hans-CN gives "zh" and en-US gives "en".
     */
    public static String getLanguage() {
        String language;
        LocaleList localeList = LocaleList.getDefault();
        language = localeList.get(0).getLanguage();
        if (language.contains("zh")&&localeList.get(0).getScript().contains("Hant")){
            language = "tw";
        }else if (language.contains("zh")&&localeList.get(0).getScript().contains("Hans")){
            language = "zh";
        }
        return language;
    }

    /**
     * 检查指定类是否存在
     */
    public static boolean checkClass(String className) {
        boolean isClass = false;
        try {
            // Class.forName also runs the class's static initializer when the class is found.
            Class.forName(className);
            isClass = true;
        } catch (ClassNotFoundException e) {

        }
        return isClass;
    }

    /**
     * 检测是否引入EAS
     */
    public static boolean checkEas() {
        return ParmUtils.checkClass("com.zenratra.sdk.dataacqu.YFDataAgent");
    }


    /**
     * Returns false for an empty name, a missing bundle or a missing key, since Bundle.getBoolean
     * defaults to false; exceptions are logged and also give false.
     */
    public static Boolean getBoobleMetaData(Context context, String metaDataName) {
        if (TextUtils.isEmpty(metaDataName)) {
            return false;
        }

        Boolean metaData = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (null != bundle) {
                metaData = bundle.getBoolean(metaDataName);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        return metaData;
    }


    public static JSONObject getCofigField(Context context) {
        CacheUtils cacheUtils = CacheUtils.get(context.getApplicationContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(__CURRENT_VERSION, getAppVersion(context));
            jsonObject.put(__PKG_NAME, context.getPackageName());
            // A fixed value, written regardless of device.
            jsonObject.put(__PLATFORM, 1);
            jsonObject.put(__OS_VERSION, getOS());
            jsonObject.put(__DEVICE_VENDER, getManufacturer());
            jsonObject.put(__DEVICE_MODEL, getModel());
            jsonObject.put(__DEVICE_TYPE, isPad(context) ? "pad" : "phone");
            jsonObject.put(__LANGUAGE, getLanguage());
            String app_store = getMetaData(context,"APP_STORE");
            jsonObject.put(__STORE, StringUtil.isNotBlank(app_store) ? app_store : JSONObject.NULL);

            // Placeholders, so every key is present as JSON null even if the inner block below
            // fails partway.
            jsonObject.put(__SDK_VERSION, JSONObject.NULL);
            jsonObject.put(__DID, JSONObject.NULL);
            jsonObject.put(__FID, JSONObject.NULL);
            jsonObject.put(__REG, JSONObject.NULL);
            jsonObject.put(__FIRST_START_TIME, JSONObject.NULL);

            try {
                String sdk_version = "", did = "", reg = "", appid, fid = "";

                appid = getMetaData(context, "EAS_APP_ID");
                long last_start_time = 0;
                if (cacheUtils != null){

                    sdk_version = cacheUtils.getString("eas_sdk_version");
                    did = cacheUtils.getString(__DID);
                    // Keyed per app id, for example "__fid_" plus the EAS_APP_ID value; if that
                    // meta-data is missing, concatenation produces "__fid_null".
                    fid = cacheUtils.getString(__FID+"_"+appid);
                    reg = cacheUtils.getString("__reg_reo_count");
                    // Falls back to 0 when no first start time is cached.
                    last_start_time = cacheUtils.getLong(__FIRST_START_TIME+"_"+appid,0);
                    //获取缓存中eas参数
                    YLog.d("-- ParmUtils.cacheUtils 获取缓存中的eas参数 " +
                            "eas_sdk_version:"+sdk_version+" did:"+did+" fid:"+fid
                            +" reg:"+reg+" appid:"+appid
                            +" first_start_time:"+last_start_time);
                }


                //检测Eas是否存在 ，优先
                if (ParmUtils.checkEas()) {
                    // Cached values take precedence; SystemProps fills only a blank sdk_version or
                    // did, and fid and reg have no such fallback.
                    sdk_version = StringUtil.isNotBlank(sdk_version)?sdk_version:SystemProps.getInstance().__sdk_version;
                    did = StringUtil.isNotBlank(did)?did:SystemProps.getInstance().__did;
                }

                jsonObject.put("appid", StringUtil.isNotBlank(appid) ? appid : JSONObject.NULL);
                jsonObject.put(__SDK_VERSION, StringUtil.isNotBlank(sdk_version) ? sdk_version : JSONObject.NULL);
                jsonObject.put(__DID, StringUtil.isNotBlank(did) ? did : JSONObject.NULL);
                jsonObject.put(__FID, StringUtil.isNotBlank(fid)?fid:JSONObject.NULL);
                jsonObject.put(__REG, StringUtil.isNotBlank(reg)?reg:JSONObject.NULL);
                // Always written as a number, 0 when nothing is cached, never JSON null once this
                // line is reached.
                jsonObject.put(__FIRST_START_TIME,last_start_time);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}

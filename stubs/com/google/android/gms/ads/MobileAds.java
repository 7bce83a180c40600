/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not here): only the members that
 * com.ey.sdk.ad.admob calls. Every load succeeds on the main looper; see README.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;

public class MobileAds {

    /** The mediation adapter and the paid value of the ads that this stand-in serves. */
    public static String servedAdapterClassName = "com.google.ads.mediation.admob.AdMobAdapter";
    public static long servedValueMicros = 0;
    /** Whether the native ads that this stand-in serves have media content. */
    public static boolean servedMedia = true;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final HashMap<String, AdapterStatus> map = new HashMap<>();
        map.put(servedAdapterClassName, new AdapterStatus("Ready", 0));
        post(() -> listener.onInitializationComplete(new InitializationStatus(map)));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static ResponseInfo newResponseInfo() {
        return new ResponseInfo(new AdapterResponseInfo(servedAdapterClassName, "0", "AdMob Network"));
    }

    static AdValue newAdValue() {
        return new AdValue(servedValueMicros, "USD");
    }
}

/*
 * Stand-in for the Tenjin attribution SDK (an attribution service that is not here): only what
 * TenjinImpute calls. It records the events it gets and answers attribution with what it holds,
 * which is nothing unless a test sets some. See README.
 */
package com.tenjin.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenjinSDK {
    private static TenjinSDK instance;

    public final String apiKey;
    public boolean connected = false;
    /** What the attribution service knows of this install. */
    public final Map<String, String> attributionInfo = new HashMap<>();
    /** The events sent, as "name", "name:value" or "ad_impression_<network>". */
    public final List<String> events = new ArrayList<>();

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null || !instance.apiKey.equals(apiKey)) {
            instance = new TenjinSDK(apiKey);
        }
        return instance;
    }

    public void connect() {
        connected = true;
    }

    public void getAttributionInfo(final AttributionInfoCallback callback) {
        final Map<String, String> info = new HashMap<>(attributionInfo);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(info));
    }

    public void eventWithName(String name) {
        events.add(name);
    }

    public void eventWithNameAndValue(String name, String value) {
        events.add(name + ":" + value);
    }

    public void eventAdImpressionAdMob(Object adValue, Object ad) {
        events.add("ad_impression_admob");
    }

    public void eventAdImpressionAppLovin(Object adInfo) {
        events.add("ad_impression_applovin");
    }
}

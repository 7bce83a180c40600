/*
 * Keeps three maps: defaults parsed from the xml, fetched holding the last server answer until
 * activation, and active, the only map the getters read. The xml id, settings and listener must be
 * set before init, because init reads them once. A successful fetch is handed to the main looper,
 * and activeFetchConfig then merges defaults and the fetched values into active. Until the first
 * activation active is empty, so getConfigValue returns null even for keys that have defaults.
 */
package com.zenratra.sdk.cconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenratra.sdk.cconfig.listener.ConfigStatusChangedListener;
import com.zenratra.sdk.cconfig.utils.HttpUtil;
import com.zenratra.sdk.cconfig.utils.ParmUtils;
import com.zenratra.sdk.cconfig.utils.YLog;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线参数客户端：默认值来自 setDefaults 的 xml，init 后（自动更新开启时）向参数服务拉取，
 * 拉取成功回调 onFetchComplete，activeFetchConfig 激活后回调 onActiveComplete。
 * 参数服务地址默认为 HttpUtil.feach_url，可由 manifest meta-data "YF_CONFIG_URL" 指定。
 */
public class YFRemoteConfig {

    public static final String META_CONFIG_URL = "YF_CONFIG_URL";

    /**
     * Public and non-final. Setting it to null makes the next getInstance build a fresh object
     * with no defaults, listener or custom settings.
     */
    public static YFRemoteConfig instance;

    private Context context;
    private int defaultsXml = 0;
    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private ConfigStatusChangedListener listener;
    private final Map<String, String> defaults = new LinkedHashMap<>();
    private final Map<String, String> active = new LinkedHashMap<>();
    /**
     * Null when no answer awaits activation. The fetch callback sets it on the main looper and
     * activeFetchConfig clears it, so each answer is activated at most once.
     */
    private Map<String, String> fetched;

    public static YFRemoteConfig getInstance() {
        if (instance == null) {
            instance = new YFRemoteConfig();
        }
        return instance;
    }

    public void setDefaults(int xmlId) {
        this.defaultsXml = xmlId;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setOnNewConfigfecthed(ConfigStatusChangedListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        loadDefaults();
        if (settings.isAutoUpdateModeEnabled()) {
            fetchConfig();
        }
    }

    public List<String> getAllConfigKey() {
        return new ArrayList<>(active.keySet());
    }

    public String getConfigValue(String key) {
        // Returns null for unknown keys, and for every key before the first activation, since
        // defaults reach active only there.
        return active.get(key);
    }

    /**
     * 激活拉取到的参数：默认值之上覆盖拉取值
     */
    public void activeFetchConfig() {
        if (fetched == null) {
            return;
        }
        active.clear();
        active.putAll(defaults);
        // Fetched values overwrite defaults with the same key. For example, defaults {a=1, b=2}
        // and fetched {b=5} give active {a=1, b=5}.
        active.putAll(fetched);
        // A second call without a new fetch stops at the null check and does not call
        // onActiveComplete again.
        fetched = null;
        if (listener != null) {
            listener.onActiveComplete();
        }
    }

    private void loadDefaults() {
        defaults.clear();
        if (defaultsXml == 0) {
            return;
        }
        try {
            XmlResourceParser parser = context.getResources().getXml(defaultsXml);
            // tag remembers the element that is open, so the TEXT event that follows goes to key
            // or value. Entries are read in the shape <entry><key>k</key><value>v</value></entry>.
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText().trim();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    // An entry is stored at its closing tag only when a non-empty key was seen. A
                    // missing value is stored as the empty string, and a later duplicate key
                    // replaces the earlier one.
                    if ("entry".equals(parser.getName()) && !TextUtils.isEmpty(key)) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    // Reset on every end tag, so whitespace between elements is not taken as a key
                    // or a value.
                    tag = null;
                }
                event = parser.next();
            }
            parser.close();
        } catch (Exception e) {
            YLog.e("load defaults failed: " + e.getMessage());
        }
    }

    private void fetchConfig() {
        String url = ParmUtils.getMetaData(context, META_CONFIG_URL);
        if (TextUtils.isEmpty(url)) {
            url = HttpUtil.feach_url;
        }
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "text/plain");
        HttpUtil.post(url, header, ParmUtils.getCofigField(context).toString(), true, new HttpUtil.CallBack() {
            @Override
            public void onSuccess(HttpUtil.Response response) {
                try {
                    // The content goes through HttpUtil.decodeData before JSON parsing. An answer
                    // that fails either step is only logged, and any earlier fetched map stays in
                    // place.
                    JSONObject json = new JSONObject(HttpUtil.decodeData(response.responseContent));
                    final Map<String, String> values = new LinkedHashMap<>();
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optString stores each value as text, so the number 3 becomes "3" and a
                        // nested object becomes its JSON string.
                        values.put(key, json.optString(key));
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            fetched = values;
                            if (listener != null) {
                                listener.onFetchComplete();
                            }
                        }
                    });
                } catch (Exception e) {
                    YLog.e("fetch config answer unreadable: " + e.getMessage());
                }
            }

            @Override
            public void onError(HttpUtil.Response response) {
                // Only logged: no listener method runs and fetched keeps whatever it held.
                YLog.e("fetch config failed code:" + response.responseCode + " msg:" + response.errorMessage);
            }
        });
    }
}

package com.ey.sdk.base.ad.state;

import com.ey.sdk.base.common.log.Log;

/**
 * The plugin config may ship encrypted. This build holds no decoder for it: decrypt gives the text
 * back unchanged, so an encrypted config parses to no plugins. Ship sdk_plugins.json as plain JSON.
 */
public class Crypto {

    public static String decrypt(String content, String key) {
        Log.e("plugin config is not plain JSON and this build has no decoder for it");
        return content;
    }
}

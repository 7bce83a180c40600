package com.ey.sdk.base.plugin.itf.base;

import com.ey.sdk.base.plugin.itf.IAd;

/**
 * Base of an ad plugin. initKey has nothing to do unless the plugin takes ECPM keywords.
 */
public abstract class IBAd extends IBPlugin implements IAd {

    @Override
    public void initKey(String key) {
    }
}

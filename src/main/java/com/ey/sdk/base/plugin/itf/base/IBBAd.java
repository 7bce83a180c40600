package com.ey.sdk.base.plugin.itf.base;

import android.view.View;

import com.ey.sdk.base.plugin.itf.IBaseAd;

/**
 * Base of one ad instance: no container view and no scene unless the ad has them.
 */
public abstract class IBBAd extends IBPlugin implements IBaseAd {

    @Override
    public View getContainer() {
        return null;
    }

    @Override
    public void setSceneId(String seat) {
    }
}

/*
 * Ad entry point kept as a lazily created singleton; it holds no ad state of its own and passes
 * the listener, readiness checks, show and hide calls straight through to the AdManager singleton.
 */
package com.ey.sdk.base.pub;

import com.ey.sdk.base.ad.state.AdManager;
import com.ey.sdk.base.listener.IAdListener;
import com.ey.sdk.base.model.AdType;

public class EasyAdPlaform {
    public static EasyAdPlaform adPlatformInstance;

    /**
     * Created on the first call and returned unchanged afterwards, so every caller shares one
     * instance.
     */
    public static EasyAdPlaform getInstance() {
        if (adPlatformInstance == null) {
            adPlatformInstance = new EasyAdPlaform();
        }
        return adPlatformInstance;
    }

    public void setListener(IAdListener listener) {
        AdManager.getInstance().setAdListener(listener);
    }

    public boolean isReady(AdType adType) {
        return AdManager.getInstance().isAdReady(adType);
    }


    public void show(AdType adType, String scene) {
        AdManager.getInstance().showAd(adType, scene);
    }

    public void hide(AdType adType) {
        AdManager.getInstance().hideAd(adType);
    }


}

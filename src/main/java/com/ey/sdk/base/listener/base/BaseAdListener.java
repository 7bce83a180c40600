/*
 * No-op implementation of every IAdListener callback, so a subclass overrides only the events it
 * cares about; because the class is abstract, it must be subclassed to be used.
 */
package com.ey.sdk.base.listener.base;

import com.ey.sdk.base.listener.IAdListener;

public abstract class BaseAdListener implements IAdListener {
    @Override
    public void onAdFailed(String type, String msg) {}

    @Override
    public void onAdReady(String type) {}

    @Override
    public void onAdClick(String type) {}

    @Override
    public void onAdClose(String type) {}

    @Override
    public void onAdShow(String type) {}

    @Override
    public void onAdReward(String type) {}

    @Override
    public void onAdRevenue(String type) {}
}

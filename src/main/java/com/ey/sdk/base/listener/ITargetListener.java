/*
 * Callbacks for a single ad instance; onAdRevenue is overloaded to also pass untyped ad and
 * impression data.
 */
package com.ey.sdk.base.listener;

public interface ITargetListener {
    void onAdReady();
    void onAdFailed(String msg);
    void onAdShow();
    void onAdReward();
    void onAdClose();
    void onAdClick();
    void onAdRevenue();
    void onAdRevenue(Object adInfo, Object impDataInfo);
}

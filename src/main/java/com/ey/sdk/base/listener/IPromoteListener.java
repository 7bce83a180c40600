/*
 * Receives show, close and click events for promotion ads, each with its scene.
 */
package com.ey.sdk.base.listener;

public interface IPromoteListener {
    void onAdShow(String adType, String scene);
    void onAdClose(String adType, String scene);
    void onAdClick(String adType, String scene);
}

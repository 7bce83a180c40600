/*
 * Plugin typed "ump" that shows privacy options and reports whether the region is in the EU.
 */
package com.ey.sdk.base.plugin.itf;

public interface IUmp extends IPlugin{

    String TYPE = "ump";

    /**
     * 展示隐私政策
     */
    void showPrivacyOption();

    /**
     * 返回当前地区是否为欧盟地区
     * */
    boolean isEURegion();
}

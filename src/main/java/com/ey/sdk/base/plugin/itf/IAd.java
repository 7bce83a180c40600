package com.ey.sdk.base.plugin.itf;

import com.ey.sdk.base.listener.IAdInitListener;
import com.ey.sdk.base.model.AdInstType;

/**
 * Ad plugin registered under TYPE "ad"; hands out one IBaseAd per AdInstType.
 */
public interface IAd  extends IPlugin{
    String TYPE = "ad";
    /**
     * 获取广告实例
     *
     * @param instType 广告实例类型
     * @return 返回IBaseAd接口类型
     */
    IBaseAd getAdPlugin(AdInstType instType);

    /**
     * 初始化广告SDK
     *
     * @param key 广告KEY
     */
    void initKey(String key);

    /**
     * 广告平台初始化状态接口
     *
     * @param listener
     */
    void setInitListener(IAdInitListener listener);
}

package com.ey.sdk.base.listener;

/**
 * 广告平台初始化的状态接口
 */
public interface IAdInitListener {
    /**
     * 初始化结果的回调
     * @param state state true:广告平台初始化完成；false:广告平台初始化过程出错
     */
    void onResult(boolean state);
}

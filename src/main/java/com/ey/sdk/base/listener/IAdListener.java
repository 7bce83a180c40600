package com.ey.sdk.base.listener;

/**
 * Ad callbacks that each receive the ad type string; failures also carry a message.
 */
public interface IAdListener {
    /**播放进度开始*/
    void onAdShow(String type);
    /**播放进度结束*/
    void onAdClose(String type);
    /**广告点击*/
    void onAdClick(String type);
    /**广告加载成功*/
    void onAdReady(String type);
    /**广告加载失败*/
    void onAdFailed(String type,String msg);

    /**
     * 发放奖励
     * @param type 广告类型: 全屏广告(FULL)  视频广告(VIDEO) 横幅广告(BANNER) ; 如全屏广告和视频广告在一起当作激励视频广告*/
    void onAdReward(String type);

    /***广告降价上报*/
    void onAdRevenue(String type);
}

package com.ey.sdk.base.model;

/**
 * Mutable record of one ad event. revenue is in yuan, so 0.005 is half a fen; unset numbers and
 * booleans stay 0 and false.
 */
public class AdEvent {
    /**广告上报事件类型: IMAGE_REQUEST(图片广告请求) IMAGE_IMPRESSION(图片广告展示) IMAGE_CLICK(图片广告点击)*/
    public String adAction;
    /**广告类型：开屏广告(splash) 插页广告(inters) banner广告(banner) 激励视频广告(video) 横幅广告(patch) 悬浮广告(float)原生广告(native)**/
    public String adType;
    /**广告实例类型：开屏广告(splash) 插页全屏广告(intersVideo) banner广告(banner) 平台横幅广告(nativeBanner)原生插页广告(nativeInters)模板插页广告(templateInters)激励视频广告(reward)***/
    public String instType;
    /**广告插件名称*/
    public String plugName;
    /**广告平台名称*/
    public String displayName;
    /**广告事件发生的展示位*/
    public String adIdea;
    /**广告--渠道端广告点位*/
    public String adChannelIdeaPos;
    /**广告渠道*/
    public String adChannel;
    /**广告视图的跳转*/
    public String pageJson;

    /**广告降价后的价格，单位为人民币元，例如0.005表示0.5分*/
    public double revenue;
    /**广告是否播放成功*/
    public boolean success;
    /**广告错误码的错误信息*/
    public String message;
    /**判断激励视频广告是否获得了奖励(播放过程中关闭或播放完成)，例如：聚合广告平台广告视频随时跳过,聆听广告*/
    public boolean isReward;
}

/*
 * Plugin contract, typed "share", for sharing a photo, media, link or video given by a string
 * argument, and for taking a screenshot.
 */
package com.ey.sdk.base.plugin.itf;

public interface IShare  extends IPlugin {
    String TYPE = "share";

    /**
     * 分享图片内容
     */
    void SharePhotoContent(String photoUri);

    /**
     * 分享视频内容
     */
    void ShareMediaContent(String uri);

    /**
     *  分享链接内容
     */
    void ShareLinkContent(String quoteInfo);

    /**
     * 分享自定义视频内容
     */
    void ShareVideoContent(String videoUri);

    /**
     * 截图
     */
    void ScreenShot();

}

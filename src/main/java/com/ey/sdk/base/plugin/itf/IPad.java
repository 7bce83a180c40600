package com.ey.sdk.base.plugin.itf;

import com.ey.sdk.base.listener.IAssetDelivery;

/**
 * Asset pack plugin, TYPE "pad"; download progress from requestAssetDelivery arrives through the
 * IAssetDelivery listener.
 */
public interface IPad extends IPlugin{

    String TYPE = "pad";
    /**
     * 设置回调接口
     *
     * @param assetDelivery assetDelivery
     */
    void setPadListener(IAssetDelivery assetDelivery);

    /**
     * 获取资源路径(assets下)
     *
     * @param packName packName
     * @return 路径
     */
    String getAssetPath(String packName);


    /***
     * 请求资源下载
     */
    void requestAssetDelivery(String packName);


    /***删除指定资源包*/
    void removePack(String packName);


    /***取消指定资源包*/
    void cancelPack(String packName);



}

package com.ey.sdk.base.plugin.itf;

import com.ey.sdk.base.listener.IRemoteListener;

/**
 * Registered as "cloud"; the reqCloudConfig listener receives {} when there is no config.
 */
public interface IRemote extends IPlugin {

    String TYPE = "cloud";

    /**
     * 请求云控参数
     *
     * @param listener 云控回调接口
     */
    void reqCloudConfig(IRemoteListener listener);


    /**
     * 请求云控参数配置
     * @param key
     * @return
     */
    String getCloudConfig(String key);
}

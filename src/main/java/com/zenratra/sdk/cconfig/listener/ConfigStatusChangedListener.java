package com.zenratra.sdk.cconfig.listener;

/**
 * 在线参数状态回调
 */
public interface ConfigStatusChangedListener {

    /**
     * 拉取的参数已激活，可以读取
     */
    void onActiveComplete();

    /**
     * 参数拉取成功，调用 activeFetchConfig 激活
     */
    void onFetchComplete();
}

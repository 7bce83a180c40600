package com.ey.sdk.base.plugin.itf;

/**
 * Plugin under TYPE "impute"; onDataReport takes an untyped event name and data.
 */
public interface IImpute  extends IPlugin {

    String TYPE = "impute";
    /**
     * 数据返传
     * @param eventName eventName
     * @param data data
     */
    void onDataReport(Object eventName, Object data);

    /**
     * 自定义事件
     * @param eventName eventName
     * @param jsonObject jsonObject
     */
    void onCustomEvent(String eventName, String jsonObject);
}

package com.ey.sdk.base.plugin.itf;

import org.json.JSONObject;

/**
 * Event reporting plugin, TYPE "report"; in track, type 0 appends to the profile and 1 increments
 * it.
 */
public interface IReport extends IPlugin{
    String TYPE = "report";

    /**
     * 事件上报
     * @param type 发送类型：0 （Profile Append），1（Profile Increment）
     * @param eventName 事件名称
     * @param data 数据
     */
    void track(int type,String eventName,JSONObject data);
    /**
     * 事件上报
     * @param key key
     * @param name name
     */
    void trackUserAdd(String key , int name);
    /**
     * 配置用户属性信息
     * @param json json
     */
    void trackUserSet(String json);
    /**
     * 配置用户公共属性信息
     * @param json json
     */
    void setSuperProperties(JSONObject json);
}

package com.ey.sdk.base.listener;

import org.json.JSONObject;

/**
 * 云控回调接口
 *
 */
public interface IRemoteListener {
    /**
     * 结果回调接口
     * @param result 云控参数对象,没有返回{}
     */
    void onResult(JSONObject result);
}

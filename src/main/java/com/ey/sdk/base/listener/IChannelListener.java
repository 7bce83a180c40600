package com.ey.sdk.base.listener;

import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.UserInfo;

/***
 * 游戏接入的SDK回调接口
 */
public interface IChannelListener {
    /**
     * 登录结果回调
     * @param info info
     */
    void onLoginResult(UserInfo info);

    /**
     * 支付成功通知
     * @param easyOrder easyOrder
     */
    void onPaySuccess(EasyOrder easyOrder);

    /**
     * 查单通知
     * @param cpOrderID cpOrderID
     * @param state state
     */
    void onQueryResult(String cpOrderID,boolean state);


    /**
     * 支付失败通知
     * @param easyOrder easyOrder
     * @param error error
     */
    void onPayFailed(EasyOrder easyOrder,String error);

    /**
     * 存档回调
     * @param state state
     * @param msg msg
     */
    void onGameSaveResult(boolean state,String msg);

    /**
     * 读档回调
     * @param state state
     * @param msg msg
     */
    void onGameDataResult(boolean state,String msg);


}

package com.ey.sdk.base.listener;

import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.UserInfo;

/***
 * 游戏接入的SDK回调接口
 */
public interface EeayListener {
    /**
     * 登录结果回调
     * @param info info
     */
    void onLoginResult(UserInfo info);

    /**
     * 支付成功通知
     * @param order order
     */
    void onPaySuccess(EasyOrder order);

    /**
     * 查单通知
     * @param cpOrderID cpOrderID
     * @param state state
     */
    void onQueryResult(String cpOrderID,boolean state);

    /**
     * 支付失败通知
     * @param order order
     */
    void onPayFailed(EasyOrder order);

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

    /**
     * 下载游戏资源包回回掉
     * @param packName packName 包名
     * @param state 状态：finished=下载完成，其他则下载中，并返回当前进度数据
     */
    void onPadResult(String packName,String state);
}

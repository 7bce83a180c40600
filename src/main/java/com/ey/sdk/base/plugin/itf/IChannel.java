package com.ey.sdk.base.plugin.itf;

import com.ey.sdk.base.listener.IChannelListener;
import com.ey.sdk.base.model.EasyOrder;

/**
 * Payment and account plugin, TYPE "pay". Results of login, pay and snapshot calls arrive through
 * the listener given to setChannelListener, not as return values.
 */
public interface IChannel extends IPlugin {

    String TYPE = "pay";
    /**
     * 登录接口
     */
    void login();

    /**
     * 支付接口
     *
     * @param easyOrder 订单
     */
    void pay(EasyOrder easyOrder);

    /**
     * 设置回调接口
     *
     * @param listener 回调接口
     */
    void setChannelListener(IChannelListener listener);


    /**
     * 查询渠道用户的商品信息
     */
    void queryProducts();

    /**
     * 获取商品实时信息
     */
    String getProductInfo();

    /**
     * Receipt Validation
     */
    String queryEntitledStatus();


    /**
     * 请求实时验证状态
     */
    void reqEntitledStatus();

    /**
     * Receipt Validation
     */
    String getAllSubInfo();


    /**
     * 查询用户订阅状态
     */
    void querySubStatus();

    /**
     * 跳转到商店的订阅管理页面
     */
    void skipSub();

    /**
     * Save Object storage
     */
    void saveSnapshot(String json);

    /**
     * Load  Object storage
     */
    void loadSnapshot();

    /**
     * Show  Object storage
     */
    void showSnapshot();

    /**
     * show 评价alert
     */
    void showReviewAlert();

    /**
     * 下载更新包
     */
    void startAppStore(String updateUrl);

    /**
     * 分享文本内容
     */
    void shareText(String txt);
    
}

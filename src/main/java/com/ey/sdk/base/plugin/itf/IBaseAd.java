/*
 * Contract for one ad instance: set a scene, load with a placement id, show and hide, report
 * readiness, revenue and an AdEvent, and expose its view container. Events go to the
 * ITargetListener passed to setAdListener.
 */
package com.ey.sdk.base.plugin.itf;

import android.view.View;

import com.ey.sdk.base.listener.ITargetListener;
import com.ey.sdk.base.model.AdEvent;

public interface IBaseAd  extends IPlugin {

    AdEvent getAdInfo();

    /**
     * 获取初始化状态
     *
     * @return boolean 是否初始化完成
     */
    boolean isReady();

    /**
     * 设置广告位ID
     *
     * @param seat
     */
    void setSceneId(String seat);

    /**
     * load广告
     */
    void load(String posId);
    /**
     * show广告
     */
    void show();

    /**
     * 隐藏广告
     */
    void hide();

    /**
     * 设置回调
     */
    void setAdListener(ITargetListener adListener);

    /**
     *
     * 获取父视图容器
     */
    View getContainer();

    /**
     * 获取降价后的价格，单位为人民币元，例如0.005表示0.5分
     */
    double getRevenue();
}

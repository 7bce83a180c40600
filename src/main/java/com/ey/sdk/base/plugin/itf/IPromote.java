/*
 * Plugin contract for promotion ads addressed by a string name, with queries for whether each ad
 * is enabled, ready or playing, show and hide calls, and an IPromoteListener for events.
 */
package com.ey.sdk.base.plugin.itf;

import android.view.View;

import com.ey.sdk.base.listener.IPromoteListener;

public interface IPromote extends IPlugin  {
    String TYPE = "promote";

    /**
     * 获取主窗体，用于嵌套接入在原生项目中
     * @return
     */
    View getContainView();

    void setListener(IPromoteListener listener);

    /**
     * 获取广告是否被禁用
     * @return
     */
    boolean getAdEnable(String ad);
    boolean isReady(String ad);
    boolean isPlaying(String ad);
    void show(String ad);
    void hide(String ad);
}

package com.bytedance.sdk.openadsdk.oAJ;

/**
 * 看门狗回调：超时未喂狗时由 hn 调用一次
 */
public interface AL {

    void hn(int code, String msg);
}

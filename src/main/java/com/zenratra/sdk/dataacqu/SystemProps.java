/*
 * Lazily created singleton whose two public fields stay empty strings until other code assigns
 * them.
 */
package com.zenratra.sdk.dataacqu;

/**
 * 数据采集 SDK 的版本与设备 ID，由该 SDK 填写；未接入时为空
 */
public class SystemProps {

    private static SystemProps instance;

    public String __sdk_version = "";
    public String __did = "";

    public static SystemProps getInstance() {
        if (instance == null) {
            instance = new SystemProps();
        }
        return instance;
    }
}

/*
 * Holds a package-visible static debug flag for AB test logging, false by default and set through
 * setDebug.
 */
package com.zenratra.sdk.cconfig.abtest.utils;

/**
 * AB 测试日志开关，随 YLog.setDebug 设置
 */
public class ABLog {
    static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        ABLog.isDebug = debug;
    }
}

/*
 * Wraps android.util.Log and prints only in debug mode. Each message is prefixed with the caller's
 * source file name and line number. Each level method is synchronized because it first records the
 * caller in shared static fields and then formats from them with createLog. Nothing prints until
 * setDebug(true), which also passes the flag on to ABLog.
 */
package com.zenratra.sdk.cconfig.utils;

import android.util.Log;

import com.zenratra.sdk.cconfig.abtest.utils.ABLog;

/**
 * Log工具
 *
 **/
public class YLog {
    static boolean isDebug = false;

    static int lineNumber = 0;
    static String tagStr = "YFRemoteConfig";
    static String className;
    static String methodName;

    public static boolean isDebuggable() {
        return isDebug;
    }

    private static String createLog(String log) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        buffer.append(className).append(":").append(lineNumber).append(")==>:");
        buffer.append(log);
        return buffer.toString();
    }

    /**
     * 设置 debug模式，是否打印日志
     */
    public static void setDebug(boolean debug) {
        YLog.isDebug = debug;
        ABLog.setDebug(isDebug);
    }

    public static void setLogTag(String tag) {
        YLog.tagStr = tag;
    }

    /**
     * 获取类名 行数信息
     */
    private static void getMethodNames(StackTraceElement[] stackTraceElements) {
        // Index 1 is the caller of e, i, d, v or w, because the Throwable is created inside that
        // method; className receives the file name, not the class name.
        className = stackTraceElements[1].getFileName();
        methodName = stackTraceElements[1].getMethodName();
        lineNumber = stackTraceElements[1].getLineNumber();
    }

    /**
     * Synchronized so another thread cannot overwrite the caller fields between capture and
     * formatting.
     */
    public static synchronized void e(String msg) {
        if (isDebuggable()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.e(tagStr, createLog(msg));
        }
    }

    public static synchronized void i(String msg) {
        if (isDebuggable()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.i(tagStr, createLog(msg));
        }
    }

    public static synchronized void d(String msg) {
        if (isDebuggable()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.d(tagStr, createLog(msg));
        }
    }

    public static synchronized void v(String msg) {
        if (isDebuggable()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.v(tagStr, createLog(msg));
        }
    }

    public static synchronized void w(String msg) {
        if (isDebuggable()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.w(tagStr, createLog(msg));
        }
    }
}

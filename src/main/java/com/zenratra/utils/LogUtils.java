/*
 * Logs at error level under one fixed tag; String.valueOf turns a null message into "null".
 */
package com.zenratra.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String msg) {
        Log.e("zenratra", String.valueOf(msg));
    }
}

/*
 * Treats null, empty or whitespace-only text as blank, so "  " is blank and " a " is not.
 */
package com.zenratra.sdk.cconfig.utils;

public class StringUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}

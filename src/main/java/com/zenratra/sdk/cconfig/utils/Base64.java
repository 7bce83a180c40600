/*
 * Wraps java.util.Base64. Encoding uses the basic encoder, and decoding uses the MIME decoder,
 * which skips line breaks.
 */
package com.zenratra.sdk.cconfig.utils;

/**
 * 参数请求与应答的 Base64 编解码
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}

/*
 * Sends HTTP requests off the caller's thread and reports each result through a callback. It also
 * converts strings to and from Base64 text of gzip data. post passes its arguments to the private
 * asynchronous request. That method queues a task on a shared fixed thread pool. The task runs the
 * blocking request and then calls onSuccess for a 2xx status or onError for anything else. The
 * blocking request opens the connection, sets timeouts and headers, writes the optional body
 * (gzip-encoded if asked), reads the reply or error stream, and releases everything through
 * closeStream in its finally block.
 */
package com.zenratra.sdk.cconfig.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HttpUtil {
    /**
     * Charset name used both to measure and to write the request body, so the fixed length always
     * matches the bytes sent.
     */
    private static final String ENCODE = "UTF-8";
    public static final String feach_url = "https://epcfg.config-vendor.example/param/v1/";
    public static final String feach_url_inland = "https://epcfg.config-vendor-cn.example/param/v1/";
    public static final String feach_urlTest = "http://192.168.10.166:44321/onlineparam";
    public static final String ablog_url = "https://epcfg.config-vendor.example/abtest/v1/";
    public static final String ablog_url_inland = "https://epcfg.config-vendor-cn.example/abtest/v1/";
    /**
     * Read only once, when the class initializes the executor below; assigning a new value
     * afterwards does not resize the pool.
     */
    public static int POOL_SIZE = 8;
    /**
     * Milliseconds, as HttpURLConnection expects; the same limit applies separately to connecting
     * and to each read.
     */
    private static final int connTimeout = 30000;
    private static final int readTimeout = 30000;
    private static final ExecutorService sExecutorService = Executors.newFixedThreadPool(POOL_SIZE);

    /**
     * Holds the result of one request; if an exception occurs before the reply is read,
     * responseCode stays 0, responseContent stays null and only errorMessage is set.
     */
    public static class Response {
        public int responseCode;
        public String responseContent;
        public String errorMessage;
    }

    public interface CallBack {
        void onSuccess(Response response);

        void onError(Response response);
    }

    /**
     * Returns at once; back is later called on a pool thread, not on the caller's thread. With
     * isGzip the body is sent as Base64 text of gzip data.
     */
    public static void post(String url, final Map<String, String> header, final String data, final boolean isGzip, final CallBack back) {
        request("POST", url, header, data, isGzip, back);
    }

    private static void request(final String method, final String url, final Map<String, String> headers, final String data, final boolean isGzip, final CallBack back) {
        Runnable callback = () -> {
            Response response = request(method, url, headers, data, isGzip);
            // Chooses the callback from the status alone: 204 goes to onSuccess, while 304, 404
            // and the 0 left by a failed connection all go to onError.
            if (response.responseCode >= 300 || response.responseCode < 200) {
                back.onError(response);
            } else {
                back.onSuccess(response);
            }

        };
        sExecutorService.submit(callback);
    }

    private static Response request(String method, String urlStr, Map<String, String> headers, String content, boolean isGzip) {
        Response response = new Response();
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream ins = null;
        BufferedOutputStream bos = null;

        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(connTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            // Output is enabled only for POST, the one method that post passes in.
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
            }

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            if (content != null) {
                if (isGzip) {
                    // The result is Base64 text, so its UTF-8 byte count equals its character
                    // count.
                    content = encodeData(content);
                }

                // Fixed-length streaming needs the exact byte count before the first write; it is
                // taken from the same UTF-8 encoding that is written next.
                conn.setFixedLengthStreamingMode(content.getBytes(ENCODE).length);
                out = conn.getOutputStream();
                bos = new BufferedOutputStream(out);
                bos.write(content.getBytes(ENCODE));
                bos.flush();
            }

            // Sends the request if it has not been sent yet, and blocks until the status line
            // arrives.
            int responseCode = conn.getResponseCode();

            // HttpURLConnection throws FileNotFoundException here for statuses such as 404, so the
            // error body is read instead and still returned to the callback.
            try {
                ins = conn.getInputStream();
            } catch (FileNotFoundException e) {
                ins = conn.getErrorStream();
            }

            byte[] bytes = slurp(ins);
            ins.close();
            // Set to null so the finally block does not close the stream a second time.
            ins = null;
            response.responseCode = responseCode;
            response.responseContent = new String(bytes, "UTF-8");
        } catch (Exception e) {
            // Any failure (bad URL, timeout, I/O) is recorded rather than thrown, so the
            // asynchronous task always reaches a callback.
            response.errorMessage = e.getMessage();
        } finally {
            // Closes the buffered wrapper before the raw stream it wraps, then the input, then
            // disconnects; each close is guarded separately.
            closeStream(bos, out, ins, conn);
        }

        return response;
    }

    /**
     * Gzips the string's bytes in memory and returns them as Base64 text; decodeData reverses both
     * steps.
     */
    public static String encodeData(String data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.getBytes().length);
        GZIPOutputStream gzos = new GZIPOutputStream(bos);
        gzos.write(data.getBytes());
        // Closing the gzip stream writes its trailer, so it must happen before toByteArray or the
        // output would be incomplete.
        gzos.close();
        byte[] encodedBytes = bos.toByteArray();

        bos.close();

        return new String(Base64.encode(encodedBytes));
    }

    /**
     * Returns null for null or empty input, and also when an IOException occurs while unzipping
     * (for example, data that is not gzip). Runtime exceptions, including any thrown by
     * Base64.decode, reach the caller.
     */
    public static String decodeData(String data) {
        String decodedString = null;
        if (data != null && !data.isEmpty()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] decodedData = Base64.decode(data);

            try {
                ByteArrayInputStream in = new ByteArrayInputStream(decodedData);

                try {
                    GZIPInputStream ungzippedStream = new GZIPInputStream(in);

                    // Each nested catch closes its own stream, attaches any close failure as a
                    // suppressed exception and rethrows. This mirrors try-with-resources.
                    try {
                        byte[] buffer = new byte[1024];

                        int len;
                        while((len = ungzippedStream.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }

                        decodedString = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    } catch (Throwable readError) {
                        try {
                            ungzippedStream.close();
                        } catch (Throwable closeError) {
                            readError.addSuppressed(closeError);
                        }

                        throw readError;
                    }

                    ungzippedStream.close();
                } catch (Throwable streamError) {
                    try {
                        in.close();
                    } catch (Throwable closeError) {
                        streamError.addSuppressed(closeError);
                    }

                    throw streamError;
                }

                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return decodedString;
        } else {
            return null;
        }
    }

    /**
     * Reads the stream to its end in chunks of up to 8192 bytes and returns all bytes read.
     */
    private static byte[] slurp(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];

        int len;
        while ((len = in.read(buffer, 0, 8192)) != -1) {
            out.write(buffer, 0, len);
        }

        out.flush();
        return out.toByteArray();
    }

    /**
     * Skips null arguments and logs each close failure through YLog.d, which prints only in debug
     * mode, so cleanup never throws.
     */
    private static void closeStream(BufferedOutputStream bos, OutputStream out, InputStream ins, HttpURLConnection conn) {
        if (bos != null) {
            try {
                bos.close();
            } catch (Exception e) {
                YLog.d("YFRemoteConfig" + e.getMessage());
            }
        }

        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                YLog.d("YFRemoteConfig" + e.getMessage());
            }
        }

        if (ins != null) {
            try {
                ins.close();
            } catch (Exception e) {
                YLog.d("YFRemoteConfig" + e.getMessage());
            }
        }

        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                YLog.d("YFRemoteConfig" + e.getMessage());
            }
        }

    }
}

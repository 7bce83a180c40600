/*
 * Stand-in for the remote config server (not reachable here): a small working server on loopback.
 * It answers YFRemoteConfig's post (gzip + Base64 of the device fields) with the values it holds
 * for the posted package "__pkg_name", encoded the same way. See README.
 */
package com.zenratra.configserver;

import com.sun.net.httpserver.HttpServer;
import com.zenratra.sdk.cconfig.utils.HttpUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {

    private final Map<String, JSONObject> values = new HashMap<>();
    private HttpServer server;

    /** Holds a value for one package. */
    public synchronized ConfigServer put(String packageName, String key, String value) throws Exception {
        JSONObject config = values.get(packageName);
        if (config == null) {
            config = new JSONObject();
            values.put(packageName, config);
        }
        config.put(key, value);
        return this;
    }

    public ConfigServer start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] answer;
            int code = 200;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                JSONObject fields = new JSONObject(HttpUtil.decodeData(body.toString(StandardCharsets.UTF_8.name())));
                answer = HttpUtil.encodeData(answerFor(fields.optString("__pkg_name")).toString()).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                code = 400;
                answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return this;
    }

    private synchronized JSONObject answerFor(String packageName) throws Exception {
        JSONObject config = values.get(packageName);
        return config == null ? new JSONObject() : new JSONObject(config.toString());
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }
}

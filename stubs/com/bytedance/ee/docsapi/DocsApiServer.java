// Stand-in for the docs API server (the "docs API" host of the docs module), which cannot be had:
// an HTTP server on this machine's loopback that keeps what is sent to each path and answers
// from it, in the docs API's envelope {"code":0,"msg":"","data":...}.
//   POST/PUT path   merge the JSON body's fields (or the form fields) into the path's data;
//   GET path        answer with the path's data ({} when nothing is kept);
//   DELETE path     drop the path's data.
// A last path segment that names a verb (get, set, update, create, delete) is not part of the
// path, so ".../x/update/" writes what ".../x/get/" reads. The query string is not part of the
// path either. One server serves the whole process.
package com.bytedance.ee.docsapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DocsApiServer {
    private static final java.util.List<String> VERBS = java.util.Arrays.asList("get", "set", "update", "create", "delete");
    private static DocsApiServer instance;
    private final HttpServer server;
    private final Map<String, Object> kept = new ConcurrentHashMap<>();

    private DocsApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The running server, started on first use. */
    public static synchronized DocsApiServer get() {
        if (instance == null) {
            try {
                instance = new DocsApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("docs API stand-in cannot listen", e);
            }
        }
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String key(String path) {
        String key = path.startsWith("/") ? path : "/" + path;
        key = key.length() > 1 && key.endsWith("/") ? key.substring(0, key.length() - 1) : key;
        String verb = key.substring(key.lastIndexOf('/') + 1);
        return VERBS.contains(verb) ? key.substring(0, key.lastIndexOf('/')) : key;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = key(exchange.getRequestURI().getPath());
        String method = exchange.getRequestMethod();
        Object data;
        if ("GET".equals(method)) {
            data = kept.getOrDefault(path, new JSONObject());
        } else if ("DELETE".equals(method)) {
            kept.remove(path);
            data = new JSONObject();
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            data = type != null && type.contains("json") ? JSON.parse(body) : form(body);
            Object before = kept.get(path);
            if (before instanceof JSONObject && data instanceof JSONObject) {
                JSONObject merged = new JSONObject((JSONObject) before);
                merged.putAll((JSONObject) data);
                data = merged;
            }
            kept.put(path, data == null ? new JSONObject() : data);
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("msg", "");
        answer.put("data", data);
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject form(String body) {
        JSONObject fields = new JSONObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}

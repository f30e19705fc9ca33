// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: its HTTP client,
// over OkHttp; the page hears the answer's JSON (or an error result naming the url).
package com.android.ttcjpaysdk.base.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CJPayNetworkManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CJPayNetworkManager() {
    }

    public static JSONObject buildErrorResult(String url) {
        JSONObject result = new JSONObject();
        try {
            result.put("error_code", 1);
            result.put("error_msg", "request failed: " + url);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public static void get(String url, Map<String, String> headers, INetCallback callback) {
        send(new Request.Builder().url(url).get(), url, headers, callback);
    }

    public static void postJson(String url, Map<String, String> query, Map<String, String> headers, String json, INetCallback callback) {
        send(new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)),
                url, headers, callback);
    }

    public static void postForm(String url, Map<String, String> params, Map<String, String> headers, INetCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()), url, headers, callback);
    }

    private static void send(Request.Builder request, final String url, Map<String, String> headers, final INetCallback callback) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && !header.getKey().isEmpty() && header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onFailure(buildErrorResult(url)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    MAIN.post(() -> callback.onFailure(buildErrorResult(url)));
                    return;
                }
                MAIN.post(() -> callback.onResponse(json));
            }
        });
    }
}

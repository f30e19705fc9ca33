package com.bytedance.ee.bear.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.appsetting.AppSettings;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The docs HTTP client over OkHttp. A request goes to its host (else the config's, the
 * "docs_api_host" setting) plus its path, after the sign-in check; an answer other than 2xx, or
 * one whose code is not 0, is an error.
 */
public class NetClient {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private final Config config;
    private final OkHttp okHttp;
    private final LoginChecker loginChecker;

    private NetClient(Builder builder) {
        this.config = new Config();
        this.loginChecker = builder.loginChecker;
        this.okHttp = new OkHttp(builder);
    }

    public Config getConfig() {
        return config;
    }

    public OkHttp getOkHttp() {
        return okHttp;
    }

    public <R> NetPuller<R> createPuller(Type type) {
        return createPuller(json -> JSON.parseObject(json, type), null);
    }

    public <R> NetPuller<R> createPuller(ResponseParser<R> parser, RequestHeaderInterceptor headerInterceptor) {
        return request -> Flowable.fromCallable(() -> execute(request, parser, headerInterceptor))
                .subscribeOn(Schedulers.io());
    }

    private <R> R execute(HttpRequest request, ResponseParser<R> parser, RequestHeaderInterceptor headerInterceptor)
            throws Exception {
        boolean[] online = {true};
        if (loginChecker != null) {
            loginChecker.check((isOnline, session, userId) -> online[0] = isOnline);
        }
        if (!online[0]) {
            throw new CloudReqFun.OkHttpReqException(new HttpException(HttpURLConnection.HTTP_UNAUTHORIZED, "not signed in"));
        }
        String body;
        Map<String, String> responseHeaders = new HashMap<>();
        try (Response response = okHttp.getClient().newCall(toOkHttp(request)).execute()) {
            body = response.body() == null ? "" : response.body().string();
            for (String name : response.headers().names()) {
                responseHeaders.put(name, response.header(name));
            }
            if (!response.isSuccessful()) {
                throw new CloudReqFun.OkHttpReqException(new HttpException(response.code(), body));
            }
        } catch (IOException e) {
            throw new CloudReqFun.OkHttpReqException(e);
        }
        if (headerInterceptor != null) {
            headerInterceptor.intercept(responseHeaders);
        }
        JSONObject answer;
        try {
            answer = JSON.parseObject(body);
        } catch (RuntimeException e) {
            throw new ParseException();
        }
        if (answer != null && answer.getIntValue("code") != 0) {
            throw new ServerResultException(answer.getIntValue("code"), answer.getString("msg"), answer.get("data"), body);
        }
        R result = parser.parse(body);
        if (result == null) {
            throw new ParseException();
        }
        return result;
    }

    private Request toOkHttp(HttpRequest request) {
        String host = TextUtils.isEmpty(request.getHost()) ? config.getHost() : request.getHost();
        String path = request.getUrl() == null ? "" : request.getUrl();
        String joined = host.endsWith("/") || path.startsWith("/") || path.startsWith("http") ? host + path : host + "/" + path;
        HttpUrl.Builder url = HttpUrl.get(path.startsWith("http") ? path : joined).newBuilder();
        if (request.getQueries() != null) {
            for (Map.Entry<String, String> query : request.getQueries().entrySet()) {
                url.addQueryParameter(query.getKey(), query.getValue());
            }
        }
        Request.Builder builder = new Request.Builder();
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Map<String, String> params = request.getParams() == null ? new HashMap<>() : request.getParams();
        if (request.getMethod() == 2) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            return builder.url(url.build()).get().build();
        }
        RequestBody body;
        if (request.getJsonBody() != null) {
            body = RequestBody.create(JSON_TYPE, request.getJsonBody());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            body = form.build();
        }
        return builder.url(url.build()).method(request.getMethod() == 3 ? "DELETE" : "POST", body).build();
    }

    /** The client's settings: its default host. */
    public static class Config {
        /** The docs API host of the settings, "" when none is set. */
        public String getHost() {
            Object host = AppSettings.getInstance().get("docs_api_host", "");
            return host == null ? "" : String.valueOf(host);
        }
    }

    /** The OkHttp client, rebuilt with another timeout when the network type changes. */
    public static class OkHttp {
        private volatile OkHttpClient client;

        OkHttp(Builder builder) {
            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
            if (builder.cookieJar != null) {
                okBuilder.cookieJar(builder.cookieJar);
            }
            for (Interceptor interceptor : builder.interceptors) {
                okBuilder.addInterceptor(interceptor);
            }
            client = withTimeout(okBuilder, builder.timeout).build();
        }

        private static OkHttpClient.Builder withTimeout(OkHttpClient.Builder builder, long timeoutMs) {
            return builder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        }

        /** A timeout of 0 (or less) means none. */
        public void updateTimeout(long timeoutMs) {
            client = withTimeout(client.newBuilder(), Math.max(0, timeoutMs)).build();
        }

        public OkHttpClient getClient() {
            return client;
        }
    }

    public static class Builder {
        private long timeout;
        private LoginChecker loginChecker;
        private CookieJar cookieJar;
        private final List<Interceptor> interceptors = new ArrayList<>();

        /** The env (see AccountConfig) the client serves; the host setting already follows it. */
        public Builder env(int env) {
            return this;
        }

        /** Whether the client may log its exchanges; it logs nothing more here. */
        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Builder timeout(long timeoutMs) {
            this.timeout = Math.max(0, timeoutMs);
            return this;
        }

        public Builder loginChecker(LoginChecker loginChecker) {
            this.loginChecker = loginChecker;
            return this;
        }

        public Builder cookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public NetClient build() {
            return new NetClient(this);
        }
    }
}

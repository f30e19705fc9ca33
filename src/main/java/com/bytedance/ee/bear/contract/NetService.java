package com.bytedance.ee.bear.contract;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The docs API client: requests go to the host of getConfig() (a path may be rewritten by the
 * UrlTransformer), and each answer is parsed into a Result. Methods: 1 POST, 2 GET, 3 DELETE.
 */
public interface NetService {
    HostConfig getConfig();

    <R extends Result<?>> Puller<R> createPuller(Parser<R> parser);

    /** A puller whose answers are read by fastjson into the given type. */
    <R extends Result<?>> Puller<R> createPuller(Type type);

    Response sendRequestSync(okhttp3.Request request);

    void sendRequestAsync(okhttp3.Request request, Callback callback);

    int getEnv();

    boolean isOverseaEnv();

    void destroy();

    default void setUrlTransformer(UrlTransformer transformer) {
    }

    /** Rereads what the client's config depends on; the host follows the domain config. */
    default void refreshConfig() {
    }

    default <R extends Result<?>> Puller<R> createRequester(Parser<R> parser) {
        return createPuller(parser);
    }

    default <R extends Result<?>> Puller<R> withParser(Parser<R> parser) {
        return createPuller(parser);
    }

    /** The docs API's answer: code 0 is success, with data; else msg tells why. */
    class Result<T> implements Serializable {
        public int code;
        public String msg;
        public T data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }

    interface Parser<R> {
        R parse(String json) throws ParseException;
    }

    interface Puller<R> {
        Flowable<R> pull(PullRequest request);

        default Flowable<R> send(PullRequest request) {
            return pull(request);
        }

        default Flowable<R> fetch(PullRequest request) {
            return pull(request);
        }

        default Flowable<R> request(PullRequest request) {
            return pull(request);
        }
    }

    interface UrlTransformer {
        String transform(String path);
    }

    interface HeaderInterceptor {
        void intercept(Map<String, String> headers);
    }

    class HostConfig {
        public String host;
    }

    /** A request: its path, method, parameters (query for GET, form for others) or JSON body. */
    class PullRequest {
        private final String path;
        private String host;
        private int method = 1;
        private String jsonBody;
        private Map<String, String> params;
        private Map<String, String> queries;
        private Map<String, String> headers;
        private Map<String, Object> options;
        private Map<String, Object> extras;
        private boolean transformUrl = true;

        public PullRequest(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getMethod() {
            return method;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public PullRequest method(int method) {
            this.method = method;
            return this;
        }

        public void setRequestMethod(int method) {
            this.method = method;
        }

        public void setBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }

        public String getJsonBody() {
            return jsonBody;
        }

        public void setJsonBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }

        public void addParam(String key, String value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public Map<String, String> getQueries() {
            return queries;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public Map<String, Object> getOptions() {
            return options;
        }

        public Map<String, Object> getExtras() {
            return extras;
        }

        public boolean needTransformUrl() {
            return transformUrl;
        }
    }

    class Request<T> extends PullRequest {
        public Request(String path) {
            super(path);
        }
    }

    class SimpleRequest<T> extends Request<T> {
        public SimpleRequest(String path) {
            super(path);
        }
    }

    class ApiRequest<T> extends Request<T> {
        public ApiRequest(String path) {
            super(path);
        }
    }

    class ParseException extends Exception {
        public ParseException() {
        }

        public ParseException(String message) {
            super(message);
        }
    }

    /** The server answered with a code other than 0. */
    class ServerErrorException extends Exception {
        public final int code;
        public final String msg;
        public final Object data;
        public final String json;

        public ServerErrorException(int code, String msg, Object data, String json) {
            super("server error " + code + ": " + msg);
            this.code = code;
            this.msg = msg;
            this.data = data;
            this.json = json;
        }
    }

    /** The HTTP exchange failed with a status other than 2xx. */
    class HttpErrorException extends Exception {
        public final int code;

        public HttpErrorException(int code, String message) {
            super("http " + code + ": " + message);
            this.code = code;
        }
    }
}

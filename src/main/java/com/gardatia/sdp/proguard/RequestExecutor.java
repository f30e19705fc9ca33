/*
 * Runs one HTTP request synchronously for a Chain. The shared RequestHandler first sees the stored
 * params, RequestBuilder2 builds the request, and the ServerHost client makes the call. The raw
 * response is then parsed by the chain. Outcomes reach the chain through CallbackHelper as
 * success, error or cancel, and IO or parsing failures return null after the chain has been told.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.io.IOException;

public class RequestExecutor implements Request3 {
    static {
        Covode.recordClassIndex(192027);
    }

    /**
     * Passed to dispatch before every build, so each execute runs the handler's preprocessing
     * again on the same object.
     */
    public HttpRequestParams config;
    public RequestBuilder2 client;

    public RequestExecutor(RequestBuilder2 builder2, HttpRequestParams request) {
        this.client = builder2;
        this.config = request;
    }

    @Override
    public <T> T execute(Chain<T> chain) {
        return executeRequest(createRequest(chain), chain);
    }

    public final <T> HttpRequest createRequest(Chain<T> chain) {
        RequestHandler requestDispatcher = ServerHost.getInstance().getRequestHandler();
        // 完成请求前的处理
        requestDispatcher.dispatch(config);
        return client.buildRequest(config, chain);
    }

    public static <T> T executeRequest(HttpRequest request, Chain<T> chain) {
        Request2 call = createCall(request);
        return executeCall(call, chain);
    }

    public static Request2 createCall(HttpRequest request) {
        return ServerHost.getInstance().getClient().newCall(request);
    }

    public static <T> T executeCall(Request2 request, Chain<T> chain) {
        // onBefore is called before the network call, even when that call then fails.
        chain.onBefore();
        try {
            RawResponse call = request.execute();
            return executeAndParse(request, call, chain);
        }  catch (IOException e) {
            e.printStackTrace();
            handleIoError(request, e, chain);
            return null;
        }
    }

    public static <T> void handleIoError(Request2 request, IOException e, Chain<T> chain) {
        // An already executed call turns the IOException into a cancel delivery. Otherwise an
        // ApiResult2 with code 0 and an empty message, tagged with the request URL, is filled by
        // handleError and delivered as an error.
        if (request.isExecuted()) {
            CallbackHelper.deliverCancel(chain);
        } else {
            ApiResult2 result = new ApiResult2(0, "");
            result.setUrl(request.request().url().toString());
            RequestHandler requestDispatcher = ServerHost.getInstance().getRequestHandler();
            requestDispatcher.handleError(e, result);
            CallbackHelper.deliverError(result, chain);
        }
    }

    public static <T> T executeAndParse(Request2 request, RawResponse call, Chain<T> chain) {
        String url = request.request().url().toString();
        RequestHandler requestDispatcher = ServerHost.getInstance().getRequestHandler();
        try {
            // Any exception from here through deliverSuccess, including one thrown inside
            // deliverSuccess itself, is caught below and becomes an error delivery.
            CallbackHelper.checkStatus(call.isSuccessful());
            ResponseContent body = call.body();
            CallbackHelper.requireNonNull(body);
            HttpResponse response;
            // A StringChain gets the body decoded as text; any other chain gets the raw bytes plus
            // the media type.
            if (chain instanceof StringChain) {
                response = new HttpResponse(url, body.string());
            } else {
                response = new HttpResponse(url, body.bytes(), body.mediaType());
            }
            requestDispatcher.execute(response);
            T result = chain.parseResponse(response);
            CallbackHelper.deliverSuccess(result, chain);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            ApiResult2 apiResult = new ApiResult2(0, "");
            apiResult.setUrl(url);
            requestDispatcher.handleError(e, apiResult);
            CallbackHelper.deliverError(apiResult, chain);
        } finally {
            // The response is closed on every path, after the chain has parsed it or after the
            // error was delivered.
            CallbackHelper.closeQuietly(call);
        }
        return null;
    }
}

/*
 * Turns a prepared CommonParams into a call on the shared client held by OkHttpProvider and routes
 * the outcome to a CommonCallback. An instance pairs one OKHttpRequest with its params. enqueue
 * and execute first log the params and build the request, then hand off to the static
 * enqueueRequest and executeRequest, which OkHttpProvider also calls directly. Both the
 * asynchronous and the blocking path call onBefore first and end in handleResponse or
 * handleException, which send the success, failure or canceled callback through Util. The
 * provider's interceptor is used without a null check, so one must be set before any request.
 */
package com.velnetec.platform.network.zhttp.okhttp;

import com.velnetec.platform.network.p;
import com.velnetec.platform.network.q;
import com.velnetec.platform.network.q0;
import com.velnetec.platform.network.s0;
import com.velnetec.platform.network.t0;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;
import com.velnetec.platform.network.zhttp.base.callback.StringCallback;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.base.interfaces.Caller;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.base.utils.Util;
import com.velnetec.platform.network.zhttp.okhttp.request.OKHttpRequest;

import java.io.IOException;

public class OkHttpCaller implements Caller {

    private CommonParams params;
    private OKHttpRequest request;

    OkHttpCaller(OKHttpRequest request, CommonParams params) {
        this.request = request;
        this.params = params;
    }

    /**
     * Uses the client from the provider's last build or setOkHttpClient; before either has run,
     * getOkHttpClient returns null and this line throws.
     */
    private static p newCall(q0 request) {
        return OkHttpProvider.getInstance().getOkHttpClient().a(request);
    }

    /**
     * The callback is passed to the request builder so that form uploads can report progress to
     * it.
     */
    private <T> q0 buildRequest(CommonCallback<T> callback) {
        //打印部分日志
        OkHttpProvider.getInstance().getHttpInterceptor().logRequest(params);

        //应用请求相关的设置
        return request.build(params, callback);
    }

    ///////////////////////////////////////////////////////////////////////////
    // enqueue request
    ///////////////////////////////////////////////////////////////////////////
    private static <T> void enqueueCall(final p call, final CommonParams params, final CommonCallback<T> callback) {
        // onBefore runs on the caller's thread before the call is queued, so it always comes
        // before any result callback.
        callback.onBefore();
        call.a(new q() {
            @Override
            public void onFailure(p call, IOException e) {
                e.printStackTrace();
                handleException(call, e, callback);
            }

            @Override
            public void onResponse(p call, s0 response) {
                handleResponse(call, response, params, callback);
            }
        });
    }

    static <T> void enqueueRequest(q0 request, CommonParams params, CommonCallback<T> callback) {
        p call = newCall(request);
        enqueueCall(call, params, callback);
    }

    ///////////////////////////////////////////////////////////////////////////
    // execute request
    ///////////////////////////////////////////////////////////////////////////
    private static <T> T handleResponse(p call, s0 response, CommonParams params, CommonCallback<T> callback) {
        // The URL is read before the try so that the error model built in the catch can carry it
        // too.
        String url = call.a().h().toString();
        T actual;
        HttpInterceptor httpInterceptor = OkHttpProvider.getInstance().getHttpInterceptor();
        try {
            Util.checkHttpCode(response.k());
            t0 body = response.a();
            Util.checkNotNull(body);
            HttpResponse httpResponse;
            // A StringCallback gets a response built from body.b(); every other callback gets one
            // built from body.a() and body.k().
            if (callback instanceof StringCallback) {
                httpResponse = new HttpResponse(url, body.b());
            } else {
                httpResponse = new HttpResponse(url, body.a(), body.k());
            }
            //打印部分日志
            httpInterceptor.logResponse(httpResponse);

            actual = callback.parseResponse(httpResponse, params);
            Util.sendSuccessCallback(actual, callback);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorModel errorModel = new ErrorModel(0, "");
            errorModel.setUrl(url);
            //错误处理
            httpInterceptor.handleFailure(e, errorModel);
            Util.sendFailureCallback(errorModel, callback);
            return null;
        } finally {
            // Runs on both paths, after the body has been read, so the response is always closed.
            Util.closeQuietly(response);
        }

        return actual;
    }

    private static <T> T executeCall(final p call, final CommonParams params, final CommonCallback<T> callback) {
        callback.onBefore();
        try {
            // Blocks the current thread; an IOException here never reaches handleResponse and is
            // reported as a failure or a cancellation instead.
            s0 response = call.d();
            return handleResponse(call, response, params, callback);
        } catch (IOException e) {
            e.printStackTrace();
            handleException(call, e, callback);
        }
        return null;
    }

    static <T> T executeRequest(q0 request, CommonParams params, CommonCallback<T> callback) {
        p call = newCall(request);
        return executeCall(call, params, callback);
    }

    private static <T> void handleException(p call, IOException e, CommonCallback<T> callback) {
        // When call.i() is true, only the canceled callback is sent and the interceptor is not
        // consulted; otherwise the error goes through the interceptor before the failure callback.
        if (call.i()) {
            Util.sendCanceledCallback(callback);
        } else {
            ErrorModel errorModel = new ErrorModel(0, "");
            errorModel.setUrl(call.a().h().toString());
            //错误处理
            OkHttpProvider.getInstance().getHttpInterceptor().handleFailure(e, errorModel);
            //发送错误回调
            Util.sendFailureCallback(errorModel, callback);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // implements Caller
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public <T> void enqueue(CommonCallback<T> callback) {
        q0 request = buildRequest(callback);
        enqueueRequest(request, params, callback);
    }

    @Override
    public <T> T execute(CommonCallback<T> callback) {
        q0 request = buildRequest(callback);
        return executeRequest(request, params, callback);
    }
}

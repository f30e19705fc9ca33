package com.bytedance.ee.bear.integrator.module.service.net;

import android.util.Log;

import com.bytedance.ee.bear.debug.lynxtools.DebugPreferenceStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The network debug switch "net_interceptable" (NetDebugPreferences): while on, each docs request
 * is logged with its answer's status and time.
 */
public class NetInterceptor implements Interceptor {
    private static final String TAG = "NetInterceptor";

    public static boolean isEnabled() {
        return DebugPreferenceStore.get("net_interceptable", false);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Log.i(TAG, request.method() + " " + request.url() + " -> " + response.code() + " in "
                + (System.currentTimeMillis() - start) + " ms");
        return response;
    }
}

package com.velnetec.platform.network.zhttp.base.utils;

import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.base.error.HttpStatusException;

import java.io.Closeable;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadFactory;

/**
 * Helpers of the request callers: status and null checks, parameter text, content types and the
 * delivery of results to the main thread.
 */
public class Util {
    public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

    /**
     * Anything but a 2xx status fails the request.
     */
    public static void checkHttpCode(int code) throws HttpStatusException {
        if (code < 200 || code >= 300) {
            throw new HttpStatusException(code);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("response is null");
        }
    }

    public static String convert(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Guessed from the file name; application/octet-stream when unknown.
     */
    public static String getContentType(String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    public static <T> void sendSuccessCallback(final T data, final CommonCallback<T> callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    public static void sendFailureCallback(final ErrorModel errorModel, final CommonCallback<?> callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(errorModel);
            }
        });
    }

    /**
     * A cancelled call fails with the message "Canceled".
     */
    public static void sendCanceledCallback(CommonCallback<?> callback) {
        sendFailureCallback(new ErrorModel(0, "Canceled"), callback);
    }
}

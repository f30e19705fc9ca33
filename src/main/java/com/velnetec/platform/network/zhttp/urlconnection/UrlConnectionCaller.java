/*
 * Runs one HTTP exchange over HttpURLConnection for a prepared request and its params, either on
 * the calling thread through execute or on the provider's pool through enqueue. Both paths log the
 * request and call onBefore first. performCall then opens the connection, lets the UrlRequest
 * write headers and body, checks the status and wraps the body in an HttpResponse. It hands that
 * to the callback's parser and reports success or failure. The interceptor is read from the
 * UrlProvider singleton once, in the constructor, so a later setHttpInterceptor is not seen by an
 * existing caller.
 */
package com.velnetec.platform.network.zhttp.urlconnection;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;
import com.velnetec.platform.network.zhttp.base.callback.StringCallback;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.base.interfaces.Caller;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.base.utils.Util;
import com.velnetec.platform.network.zhttp.urlconnection.request.UrlRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class UrlConnectionCaller implements Caller {

    private UrlRequest mRequest;
    private CommonParams mParams;
    private HttpInterceptor mInterceptor;

    static {
        Covode.recordClassIndex(194299);
    }

    UrlConnectionCaller(UrlRequest request, CommonParams params) {
        mRequest = request;
        mParams = params;
        mInterceptor = UrlProvider.getInstance().getHttpInterceptor();
    }

    /**
     * Returns the parsed result, or null after any exception, in which case the failure callback
     * is sent instead. The stream and connection are closed in the finally block, so a streamed
     * response must be fully consumed inside parseResponse.
     */
    private <T> T performCall(final CommonCallback<T> callback) {
        HttpURLConnection connection = null;
        InputStream in = null;

        try {
            connection = mRequest.getHttpURLConnection(mParams);
            // Headers and body must be written before getResponseCode, because reading the status
            // sends the request and the connection can no longer be changed.
            mRequest.build(connection, mParams);
            Util.checkHttpCode(connection.getResponseCode());
            in = connection.getInputStream();
            String host = connection.getURL().toString();
            HttpResponse response;
            // String callbacks get the whole body read into memory first. Other callbacks get the
            // live stream and the declared length, which is -1 when the server sends none.
            if (callback instanceof StringCallback) {
                response = new HttpResponse(host, readBytes(in));
            } else {
                response = new HttpResponse(host, in, connection.getContentLength());
            }
            mInterceptor.logResponse(response);

            T result = callback.parseResponse(response, mParams);
            Util.sendSuccessCallback(result, callback);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure is reported with code 0, an empty message and the request URL. The
            // interceptor sees the exception and this model before the callback does.
            ErrorModel error = new ErrorModel(0, "");
            error.setUrl(mParams.url());
            mInterceptor.handleFailure(e, error);
            Util.sendFailureCallback(error, callback);
        } finally {
            Util.closeQuietly(in);
            disconnectQuietly(connection);
        }

        return null;
    }

    private void disconnectQuietly(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }
        try {
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stream into a byte array in 8 KB chunks. On an IOException it returns null rather
     * than a partial body. Closing bis also closes the connection's stream, which performCall
     * closes again.
     */
    private byte[] readBytes(InputStream inputStream) {
        byte[] result = null;
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        BufferedOutputStream bufos = new BufferedOutputStream(bos);
        byte[] buffer = new byte[8 * 1024];

        try {
            int c = 0;
            while ((c = bis.read(buffer)) > 0) {
                bufos.write(buffer, 0, c);
            }
            // Without this flush the last partial chunk stays in the BufferedOutputStream; for
            // example, a 100-byte body would still be held there, and toByteArray would return an
            // empty array.
            bufos.flush();
            result = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public <T> void enqueue(final CommonCallback<T> callback) {
        mInterceptor.logRequest(mParams);
        callback.onBefore();
        UrlProvider.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                performCall(callback);
            }
        });
    }

    @Override
    public <T> T execute(CommonCallback<T> callback) {
        mInterceptor.logRequest(mParams);
        callback.onBefore();

        return performCall(callback);
    }

}

/*
 * Sends the request body as a JSON string for the POST_STRING method. It uses the explicit content
 * if set, otherwise the params, converted by the HttpManager's converter and encoded as UTF-8.
 */
package com.velnetec.platform.network.zhttp.urlconnection.request;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.io.OutputStream;
import java.net.HttpURLConnection;

public class UrlPostStringRequest extends UrlRequest {

    static {
        Covode.recordClassIndex(194307);
    }

    @Override
    protected void writeBody(HttpURLConnection connection, CommonParams params) throws Exception {
        // Must be set before getOutputStream, since request headers cannot change once the body
        // stream is open.
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        OutputStream out = null;
        try {
            out = connection.getOutputStream();

            Object content = params.content();
            // Explicit content takes priority over params when both are present.
            Object value = content != null ? content : params.params();
            String json = HttpManager.getInstance().getHttpConverter().toString(value);
            out.write(json.getBytes(Util.CHARSET_UTF8));
            out.flush();
        } finally {
            // Only the body stream is closed here; performCall reads the response from the same
            // connection afterwards.
            Util.closeQuietly(out);
        }
    }
}

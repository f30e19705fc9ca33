/*
 * Builds a POST body from params and files: multipart when any file is attached, a plain form
 * otherwise. The body is always wrapped so that upload progress reaches the callback on the main
 * thread.
 */
package com.velnetec.platform.network.zhttp.okhttp.request;

import com.velnetec.platform.network.d0;
import com.velnetec.platform.network.f0;
import com.velnetec.platform.network.k0;
import com.velnetec.platform.network.l0;
import com.velnetec.platform.network.q0;
import com.velnetec.platform.network.r0;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;
import com.velnetec.platform.network.zhttp.base.utils.MainHandler;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.util.List;
import java.util.Map;

public class PostFormRequest extends OKHttpRequest {

    //区别Content-Type
    public static k0 getMediaType(String path) {
        // The media type is derived from the file name through Util.getContentType.
        return k0.b(Util.getContentType(path));
    }

    @Override
    protected q0 finishBuilder(q0.a_2 builder, r0 body) {
        return builder.c(body).a();
    }

    @Override
    protected r0 wrapBody(r0 body, final CommonCallback callback) {
        // Applies to form and multipart bodies alike, so every POST_FORM request reports progress.
        return new CountingRequestBody(body, new CountingRequestBody.Listener() {
            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, 512 bytes written of 2048 gives 0.25; each written chunk
                        // posts a separate Runnable.
                        float progress = bytesWritten * 1.0f / contentLength;
                        callback.inProgress(progress, contentLength);
                    }
                });
            }
        });
    }

    @Override
    protected r0 buildBody(CommonParams params) {
        Map<String, Object> allParams = params.params();
        List<CommonParams.FileInput> files = params.files();
        //是否需要上传文件
        if (files != null && !files.isEmpty()) {
            //multipart
            l0.a_2 builder = new l0.a_2().a(l0.j);
            //添加参数
            if (allParams != null && !allParams.isEmpty()) {
                for (String key : allParams.keySet()) {
                    String value = Util.convert((allParams.get(key)));
                    // Each param becomes its own part named by its key, with the value converted
                    // by Util.convert.
                    f0 headers = f0.a("Content-Disposition", "form-data; name=\"" + key + "\"");
                    builder.a(headers, r0.create(null, value));
                }
            }

            // 添加文件
            for (int i = 0; i < files.size(); i++) {
                CommonParams.FileInput input = files.get(i);
                // Each file part takes its field name and file name from the FileInput and its
                // media type from the file name.
                r0 attachment = r0.create(getMediaType(input.filename), input.file);
                builder.a(input.name, input.filename, attachment);
            }

            return builder.a();
        } else {
            //form
            d0.a_2 formBuilder = new d0.a_2();
            // With no params and no files, the result is an empty form body.
            if (allParams != null && !allParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : allParams.entrySet()) {
                    String value = Util.convert((entry.getValue()));
                    formBuilder.a(entry.getKey(), value);
                }
            }
            return formBuilder.a();
        }
    }
}

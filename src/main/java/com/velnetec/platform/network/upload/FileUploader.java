/*
 * Uploads one file as the only part of a multipart/form-data POST built in the constructor. The
 * part's body streams the file from disk and reports progress each time the whole percent rises.
 * uploadFile returns the raw response for the caller to close. uploadFile2 reads the code, message
 * and body into an HttpResponse and then closes the response.
 */
package com.velnetec.platform.network.upload;

import com.velnetec.platform.network.BufferedInput;
import com.velnetec.platform.network.BufferedOutput;
import com.velnetec.platform.network.HttpHeaders;
import com.velnetec.platform.network.HttpRequest;
import com.velnetec.platform.network.HttpRequestBody;
import com.velnetec.platform.network.HttpResponse;
import com.velnetec.platform.network.IoStreams;
import com.velnetec.platform.network.IoUtils;
import com.velnetec.platform.network.MimeType;
import com.velnetec.platform.network.MultipartContent;
import com.velnetec.platform.network.RawResponse;
import com.velnetec.platform.network.StreamUtils;
import com.velnetec.platform.network.download.internal.ClientHolder;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 上传文件帮助类
 */
public class FileUploader {

    /**
     * Built once, so each upload call resends the same multipart body and reads the file from disk
     * again.
     */
    private final HttpRequest request;

    /**
     * 映射文件,使用映射的目录名为file
     *
     * @param url              请求的url地址
     * @param headers          请求的头部参数
     * @param file             请求的文件
     * @param listener         进度回调
     */
    public FileUploader(String url, Map<String, String> headers, File file,
                        ProgressListener listener) {
        // Uses "file" as the form field name, and the file's own name as the part's file name.
        this(url, headers, file, "file", file.getName(), listener);
    }

    /**
     * @param url              请求的url地址
     * @param headers          请求的头部参数
     * @param file             请求的文件
     * @param fieldName        映射文件的目录名
     * @param fileName         映射文件名
     * @param progressListener 进度回调
     */
    public FileUploader(String url, Map<String, String> headers, File file, String fieldName,
                        String fileName, ProgressListener progressListener) {
        // The file body is wrapped in a form-data part that carries the given field name and file
        // name.
        MultipartContent.Part part =
                MultipartContent.Part.createFormData(fieldName, fileName,
                        createFileRequestBody(MimeType.parse("application/octet-stream; charset=UTF-8"),
                                file, progressListener));
        this.request = new HttpRequest.Builder()
                .url(url)
                .headers(HttpHeaders.of(headers))
                .post(new MultipartContent.Builder()
                        .setType(MultipartContent.FORM)
                        .addPart(part)
                        .build())
                .build();
    }

    /**
     * @param url          请求的url地址
     * @param headers      请求的头部参数
     * @param fieldName    上传文件的名称
     * @param file         请求的文件
     * @param progress     进度对象
     */
    public FileUploader(String url, Map<String, String> headers, String fieldName, File file,
                        ProgressListener progress) {
        // Same as the six-argument constructor, except that the part's file name is always the
        // file's own name.
        MultipartContent.Part part =
                MultipartContent.Part.createFormData(fieldName, file.getName(),
                        createFileRequestBody(MimeType.parse("application/octet-stream; charset=UTF-8"),
                                file, progress));
        this.request = new HttpRequest.Builder()
                .url(url)
                .headers(HttpHeaders.of(headers))
                .post(new MultipartContent.Builder()
                        .setType(MultipartContent.FORM)
                        .addPart(part)
                        .build())
                .build();
    }

    private HttpRequestBody createFileRequestBody(
            final MimeType contentType,
            final File file,
            final ProgressListener listener) {
        return new HttpRequestBody() {
            // Read when the constructor builds the body. Both contentLength and the percentage
            // math use this value.
            final long length = file.length();

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public MimeType contentType() {
                return contentType;
            }

            @Override
            public void writeTo(BufferedOutput bufferedSink) throws IOException {
                BufferedInput in = null;
                try {
                    in = IoStreams.buffer(IoStreams.fileSource(file));
                    long sum = 0;
                    long step = 0;
                    // Each pass lets exhausted() fill the input buffer, then writes and counts
                    // everything buffered.
                    while (!in.exhausted()) {
                        long read = in.buffer().size();
                        bufferedSink.write(in.buffer(), read);
                        sum += read;
                        if (listener != null) {
                            // For example, with a length of 200000, a first chunk of 8192 gives 4,
                            // which is reported. A running total of 16384 gives 8, which is
                            // reported again. Reports come at most once per percent rise.
                            long progress = 100 * sum / length;
                            if (progress > step) {
                                listener.updateProgress(length, sum);
                                step = progress;
                            }
                        }
                    }
                } finally {
                    // Closes the file source even when writing to the sink throws.
                    StreamUtils.closeQuietly(in);
                }
            }
        };
    }

    /**
     * 上传文件
     *
     * @return 执行结果
     */
    public RawResponse uploadFile() throws IOException {
        // The response is returned open, so the caller must close it.
        return ClientHolder.callFactory.newCall(request).execute();
    }

    /**
     * 获取返回码，错误信息和内容
     *
     * @return 结果对象
     */
    public HttpResponse uploadFile2() throws IOException {
        RawResponse response = ClientHolder.callFactory.newCall(request).execute();
        try {
            // The whole body is read into a string before the response is closed in the finally
            // block.
            return new HttpResponse(response.code(),
                    response.message(),
                    response.body() == null ? null : response.body().string());
        } finally {
            IoUtils.closeQuietly(response);
        }
    }

}

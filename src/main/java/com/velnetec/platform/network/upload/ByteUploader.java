/*
 * Sends a byte array as the raw body of a single POST request, sent as application/octet-stream
 * with the given headers. The request is built once in the constructor, and both upload methods
 * execute that same request. createProgressRequestBody streams the array in chunks and reports
 * progress after every chunk. uploadFile hands back the raw response. uploadFile2 reads the body
 * into a string and closes the response itself.
 */
package com.velnetec.platform.network.upload;

import com.velnetec.platform.network.BufferedInput;
import com.velnetec.platform.network.BufferedOutput;
import com.velnetec.platform.network.HttpHeaders;
import com.velnetec.platform.network.HttpRequest;
import com.velnetec.platform.network.HttpRequestBody;
import com.velnetec.platform.network.HttpResponse;
import com.velnetec.platform.network.InputSource;
import com.velnetec.platform.network.IoBuffer;
import com.velnetec.platform.network.IoStreams;
import com.velnetec.platform.network.IoUtils;
import com.velnetec.platform.network.MimeType;
import com.velnetec.platform.network.RawResponse;
import com.velnetec.platform.network.StreamUtils;
import com.velnetec.platform.network.download.internal.ClientHolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

public class ByteUploader {

    /**
     * Built once and reused, so each upload call resends the same headers and rewrites the same
     * byte array from its start.
     */
    private final HttpRequest request;

    public ByteUploader(
            String url, Map<String, String> headers, byte[] file, String fieldName,
            String fileName, ProgressListener progressListener) {
        // A null array gives an empty body, because contentLength returns 0 and writeTo writes
        // nothing.
        request = new HttpRequest.Builder()
                .url(url)
                .headers(HttpHeaders.of(headers))
                .post(createProgressRequestBody(MimeType.parse("application/octet-stream; charset=UTF-8"),
                        file, progressListener))
                .build();
    }

    private HttpRequestBody createFileRequestBody(
            final MimeType contentType, final File file, final ProgressListener listener) {
        return new HttpRequestBody() {
            // The file length is read once, when the body is created. Both contentLength and the
            // percentage math use this value.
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
                    // whatever is buffered.
                    while (!in.exhausted()) {
                        long read = in.buffer().size();
                        bufferedSink.write(in.buffer(), read);
                        sum += read;
                        if (listener != null) {
                            // Progress is reported only when the whole percent rises. For example,
                            // with a length of 1000, a first read of 300 bytes gives 30, which is
                            // above the step of 0, so it is reported.
                            long progress = 100 * sum / length;
                            if (progress > step) {
                                listener.updateProgress(length, sum);
                                step = progress;
                            }
                        }
                    }
                } finally {
                    // Closes the file source even when a write to the sink throws.
                    StreamUtils.closeQuietly(in);
                }
            }
        };
    }

    /**
     * The body's length comes straight from the array, and the type parameter T plays no part in
     * the result.
     */
    public <T> HttpRequestBody createProgressRequestBody(
            final MimeType contentType, final byte[] file, final ProgressListener listener) {
        return new HttpRequestBody() {
            @Override
            public MimeType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                if (file != null) {
                    return file.length;
                }
                return 0;
            }

            @Override
            public void writeTo(BufferedOutput sink) throws IOException {
                try {
                    if (file != null) {
                        ByteArrayInputStream bytes = new ByteArrayInputStream(file);
                        InputSource source = IoStreams.streamSource(bytes);

                        IoBuffer buf = new IoBuffer();

                        long remaining = contentLength();
                        long readCount;
                        long sizeRead = 0L;
                        // Each pass reads up to 2048 bytes into buf, and the following write
                        // drains them to the sink. Progress is reported after every chunk with the
                        // array size and the running total. For a 5000-byte array read in full
                        // chunks, the reports are 2048, 4096 and 5000.
                        while ((readCount = source.read(buf, 2 * 1024)) != -1) {
                            sink.write(buf, readCount);
                            sizeRead += readCount;
                            if (listener != null) {
                                listener.updateProgress(remaining, sizeRead);
                            }
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        };
    }

    public RawResponse uploadFile() throws IOException {
        // The response is returned open, so the caller must close it or its body.
        return ClientHolder.callFactory.newCall(request).execute();
    }

    public HttpResponse uploadFile2() throws IOException {
        RawResponse response = ClientHolder.callFactory.newCall(request).execute();
        try {
            // The whole body is read into a string before the finally block closes the response,
            // including when string() throws.
            return new HttpResponse(response.code(),
                    response.message(),
                    response.body() == null ? null : response.body().string());
        } finally {
            IoUtils.closeQuietly(response);
        }
    }
}

/*
 * Wraps another body so that each chunk written to the outgoing sink is counted and reported to a
 * Listener, while length and type come unchanged from the delegate.
 */
package com.velnetec.platform.network.zhttp.okhttp.request;

import com.velnetec.platform.network.a4;
import com.velnetec.platform.network.i4;
import com.velnetec.platform.network.k0;
import com.velnetec.platform.network.q4;
import com.velnetec.platform.network.r0;
import com.velnetec.platform.network.v3;
import com.velnetec.platform.network.w3;

import java.io.IOException;

public class CountingRequestBody extends r0 {

    protected r0 delegate;
    protected Listener listener;

    protected CountingSink countingSink;

    public CountingRequestBody(r0 delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A length that cannot be read is reported as -1, and the listener receives that value
        // too.
        return -1;
    }

    @Override
    public k0 contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(w3 sink) throws IOException {
        // A new counting sink is made for each writeTo call, so the byte count restarts at zero if
        // the body is written again.
        countingSink = new CountingSink(sink);
        w3 bufferedSink = i4.a(countingSink);
        delegate.writeTo(bufferedSink);
        // The wrapper is flushed after the delegate finishes so that what it still holds passes
        // down through countingSink before writeTo returns.
        bufferedSink.flush();
    }

    protected final class CountingSink extends a4 {
        private long bytesWritten = 0;

        public CountingSink(q4 delegate) {
            super(delegate);
        }

        @Override
        public void write(v3 source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // Counts only after the write succeeds and reports the running total; for example,
            // chunks of 8192 and 100 bytes report 8192 and then 8292.
            listener.onRequestProgress(bytesWritten, contentLength());
        }
    }

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }
}

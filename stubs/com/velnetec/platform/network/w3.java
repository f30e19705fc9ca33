// Stand-in for the network stack's minified Okio BufferedSink: hands on to okio.BufferedSink.
package com.velnetec.platform.network;

import java.io.IOException;

public final class w3 implements q4 {
    final okio.BufferedSink sink;

    w3(okio.BufferedSink sink) {
        this.sink = sink;
    }

    @Override
    public void write(v3 source, long byteCount) throws IOException {
        sink.write(source.buffer, byteCount);
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }
}

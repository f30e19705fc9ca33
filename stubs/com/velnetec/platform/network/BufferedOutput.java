// Stand-in for the network stack's relocated Okio BufferedSink: hands on to okio.BufferedSink.
package com.velnetec.platform.network;

import java.io.IOException;

public class BufferedOutput {
    final okio.BufferedSink sink;

    BufferedOutput(okio.BufferedSink sink) {
        this.sink = sink;
    }

    public void write(IoBuffer source, long byteCount) throws IOException {
        sink.write(source.buffer, byteCount);
    }

    public BufferedOutput write(byte[] source, int offset, int byteCount) throws IOException {
        sink.write(source, offset, byteCount);
        return this;
    }
}

// Stand-in for the SDK's minified Okio BufferedSink: hands on to okio.BufferedSink.
package com.gardatia.sdp.proguard;

import java.io.IOException;

public final class s9 implements ga {
    final okio.BufferedSink sink;

    s9(okio.BufferedSink sink) {
        this.sink = sink;
    }

    @Override
    public void a(r9 source, long byteCount) throws IOException {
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

// Stand-in for the network stack's relocated Okio Source: hands on to okio.Source.
package com.velnetec.platform.network;

import java.io.Closeable;
import java.io.IOException;

public class InputSource implements Closeable {
    final okio.Source source;

    InputSource(okio.Source source) {
        this.source = source;
    }

    public long read(IoBuffer sink, long byteCount) throws IOException {
        return source.read(sink.buffer, byteCount);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}

// Stand-in for the network stack's minified Okio entry point: a buffers a sink, handing on to
// okio.Okio.
package com.velnetec.platform.network;

import java.io.IOException;

public final class i4 {
    public static w3 a(final q4 sink) {
        return new w3(okio.Okio.buffer(new okio.Sink() {
            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                sink.write(new v3(source), byteCount);
            }

            @Override
            public void flush() throws IOException {
                sink.flush();
            }

            @Override
            public okio.Timeout timeout() {
                return okio.Timeout.NONE;
            }

            @Override
            public void close() throws IOException {
                sink.close();
            }
        }));
    }
}

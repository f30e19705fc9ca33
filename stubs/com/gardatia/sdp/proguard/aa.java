// Stand-in for the SDK's minified Okio entry point: a buffers a sink, handing on to okio.Okio.
package com.gardatia.sdp.proguard;

import java.io.IOException;

public final class aa {
    public static s9 a(final ga sink) {
        return new s9(okio.Okio.buffer(new okio.Sink() {
            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                sink.a(new r9(source), byteCount);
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

// Stand-in for the SDK's minified Okio Sink: a writes bytes from a buffer.
package com.gardatia.sdp.proguard;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface ga extends Closeable, Flushable {
    void a(r9 source, long byteCount) throws IOException;
}

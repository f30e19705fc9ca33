// Stand-in for the network stack's minified Okio Sink.
package com.velnetec.platform.network;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface q4 extends Closeable, Flushable {
    void write(v3 source, long byteCount) throws IOException;
}

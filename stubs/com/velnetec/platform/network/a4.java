// Stand-in for the network stack's minified Okio ForwardingSink: passes every call to its
// delegate.
package com.velnetec.platform.network;

import java.io.IOException;

public abstract class a4 implements q4 {
    private final q4 delegate;

    public a4(q4 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(v3 source, long byteCount) throws IOException {
        delegate.write(source, byteCount);
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}

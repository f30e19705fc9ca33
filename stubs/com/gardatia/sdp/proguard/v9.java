// Stand-in for the SDK's minified Okio ForwardingSink: passes every call to its delegate.
package com.gardatia.sdp.proguard;

import java.io.IOException;

public abstract class v9 implements ga {
    private final ga delegate;

    public v9(ga delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(r9 source, long byteCount) throws IOException {
        delegate.a(source, byteCount);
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

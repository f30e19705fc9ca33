// Stand-in for the SDK's minified Okio Buffer: hands on to okio.Buffer.
package com.gardatia.sdp.proguard;

public final class r9 {
    final okio.Buffer buffer;

    r9(okio.Buffer buffer) {
        this.buffer = buffer;
    }
}

// Stand-in for the network stack's minified Okio Buffer: hands on to okio.Buffer.
package com.velnetec.platform.network;

public final class v3 {
    final okio.Buffer buffer;

    v3(okio.Buffer buffer) {
        this.buffer = buffer;
    }
}

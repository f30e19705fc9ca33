// Stand-in for the network stack's relocated Okio Buffer: hands on to okio.Buffer.
package com.velnetec.platform.network;

public class IoBuffer {
    final okio.Buffer buffer;

    public IoBuffer() {
        this(new okio.Buffer());
    }

    IoBuffer(okio.Buffer buffer) {
        this.buffer = buffer;
    }

    public long size() {
        return buffer.size();
    }
}

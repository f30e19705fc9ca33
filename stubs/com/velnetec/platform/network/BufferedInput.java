// Stand-in for the network stack's relocated Okio BufferedSource: hands on to
// okio.BufferedSource.
package com.velnetec.platform.network;

import java.io.IOException;

public class BufferedInput extends InputSource {
    private final okio.BufferedSource bufferedSource;

    BufferedInput(okio.BufferedSource source) {
        super(source);
        this.bufferedSource = source;
    }

    public boolean exhausted() throws IOException {
        return bufferedSource.exhausted();
    }

    public IoBuffer buffer() {
        return new IoBuffer(bufferedSource.buffer());
    }
}

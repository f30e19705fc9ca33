// Stand-in for the network stack's relocated Okio entry points: hands on to okio.Okio.
package com.velnetec.platform.network;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class IoStreams {
    public static BufferedInput buffer(InputSource source) {
        return new BufferedInput(okio.Okio.buffer(source.source));
    }

    public static InputSource fileSource(File file) throws FileNotFoundException {
        return new InputSource(okio.Okio.source(file));
    }

    public static InputSource streamSource(InputStream in) {
        return new InputSource(okio.Okio.source(in));
    }
}

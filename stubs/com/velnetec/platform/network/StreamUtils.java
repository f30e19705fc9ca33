// Stand-in for the network stack's relocated close helper.
package com.velnetec.platform.network;

import java.io.Closeable;

public class StreamUtils {
    public static void closeQuietly(Closeable closeable) {
        okhttp3.internal.Util.closeQuietly(closeable);
    }
}

package com.gardatia.emm.uunetprotocol.base;

import java.io.Closeable;

public class IOUtils {

    /**
     * Closes streams, readers, cursors, statements and databases alike. A null is skipped and a
     * failed close is ignored, so it can sit in a finally block.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}

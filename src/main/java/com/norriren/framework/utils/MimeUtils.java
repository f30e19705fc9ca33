package com.norriren.framework.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public final class MimeUtils {
    private MimeUtils() {
    }

    /** Asks the media scanner to index the file, so galleries see it. */
    public static void scanFile(Context context, String path, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
    }
}

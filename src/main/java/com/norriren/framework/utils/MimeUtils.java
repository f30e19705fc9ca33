package com.norriren.framework.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

public final class MimeUtils {
    private MimeUtils() {
    }

    /** Asks the media scanner to index the file, so galleries see it. */
    public static void scanFile(Context context, String path, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
    }

    /** The MIME type of a file by its name's extension; any type when the extension is unknown. */
    public static String getMIMEType(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}

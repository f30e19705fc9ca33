package com.norriren.framework.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Saves files the user asked for into the app's download folder. */
public final class FileSaveUtils {
    private FileSaveUtils() {
    }

    /**
     * The uri of a new file of this name in the download folder (under subDir when given); the
     * mime type is not needed for a plain file. Null when the folder cannot be made.
     */
    public static Uri createFileUri(Context context, String displayName, String mimeType, String subDir) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (subDir != null) {
            dir = new File(dir, subDir);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return Uri.fromFile(new File(dir, displayName));
    }

    /** Copies the stream into the uri; false when there is no uri or the copy fails. */
    public static boolean writeStreamToUri(Context context, InputStream input, Uri uri) {
        if (uri == null) {
            return false;
        }
        try (InputStream in = input; OutputStream out = open(context, uri)) {
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static OutputStream open(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        return context.getContentResolver().openOutputStream(uri);
    }
}

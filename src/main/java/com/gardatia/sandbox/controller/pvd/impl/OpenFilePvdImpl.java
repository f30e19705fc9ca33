/*
 * Exposes files by absolute path through URIs built as the sandbox authority, then
 * /open_file_by_path, then the path, with the file name in a displayName query parameter.
 * getFileUriForPvd builds such a URI. getFileForUri recovers the path as the text between the
 * prefix and the first '?'. getType and query then serve the MIME type, display name and size of
 * that file. Only the prefix marks a URI as one of these, and the file is never checked for
 * existence.
 */
package com.gardatia.sandbox.controller.pvd.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.io.File;
import java.util.List;

/**
 *  提供在sandbox的app当中打开文件的功能，把文件按路径以contentProvider提供出来
 */
public class OpenFilePvdImpl extends PvdImpl {

    private static final String uriPrefix = "open_file_by_path";
    /**
     * Default projection used when the caller passes none: display name, then size.
     */
    private static final String[] COLUMNS;

    static {
        Covode.recordClassIndex(191431);
        COLUMNS = new String[]{
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
    }

    public OpenFilePvdImpl(Context context) {
        super(context);
    }


    /**
     * Keeps the first newLength entries. newLength must not exceed the original length, which
     * queryFile ensures by passing its own count of kept columns.
     */
    private static Object[] copyOf(Object[] original, int newLength) {
        final Object[] result = new Object[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    private static String[] copyOf(String[] original, int newLength) {
        final String[] result = new String[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    private File getFileForUri(Uri uri) {
        String pathString = uri.toString();
        int prefixIndex = pathString.indexOf(uriPrefix);
        if (prefixIndex >= 0) {
            int end = pathString.indexOf('?');
            if (end < 0) end = pathString.length();
            // Example: …open_file_by_path/sdcard/a%20b.txt?displayName=a%20b.txt gives
            // /sdcard/a%20b.txt, which is decoded to /sdcard/a b.txt.
            String filePath = pathString.substring(prefixIndex + uriPrefix.length(), end);
            return new File(Uri.decode(filePath));
        }
        return null;
    }

    public static Uri getFileUriForPvd(File file) {
        try {
            Uri.Builder builder = Uri.parse(AppEnv.getSandboxAuthority()).buildUpon();
            // An absolute path already starts with the separator, so the URI path reads
            // /open_file_by_path/dir/file.ext.
            String path = File.separator + uriPrefix + file.getAbsolutePath();
            builder.path(path);
            builder.appendQueryParameter("displayName", file.getName());
            return builder.build();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static Uri getFileUriForPvd(String filePath) {
        return getFileUriForPvd(new File(filePath));
    }

    private boolean isFileUri(Uri uri) {
        return uri.toString().contains(uriPrefix);
    }

    @Override
    public String getImplType() {
        return uriPrefix;
    }

    @Override
    public String getType(Uri uri, List<String> segment) {
        if (!isFileUri(uri)) return null;

        File file = getFileForUri(uri);
        // Example: report.pdf has extension pdf, which is looked up in MimeTypeMap. A name with no
        // dot, or an unknown extension, falls back to application/octet-stream.
        int index = file.getName().lastIndexOf('.');
        if (index >= 0) {
            String fileName = file.getName();
            String extension = fileName.substring(index + 1);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type != null) {
                return type;
            }
        }

        return "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, List<String> segments, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> pathSegments = uri.getPathSegments();
        // Requires the prefix as the first path segment plus at least one more segment for the
        // file path; otherwise the result is null.
        if (pathSegments != null && pathSegments.size() >= 2) {
            String name = pathSegments.get(0);
            if (!TextUtils.equals(name, uriPrefix)) return null;
            try {
                return queryFile(uri, projection, selection, selectionArgs, sortOrder);
            } catch (Throwable e) {
                // Errors while reading the file are printed, and the query then returns null.
                e.printStackTrace();
            }
        }
        return null;
    }

    public Cursor queryFile(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final File file = getFileForUri(uri);
        final String displayName = uri.getQueryParameter("displayName");
        if (projection == null) {
            projection = COLUMNS;
        }

        // Only display name and size are supported; other requested columns are dropped, and i
        // counts the ones kept. For example, the projection {_display_name, title, _size} keeps 2.
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                // The displayName query parameter wins over the file's own name.
                values[i++] = displayName != null ? displayName : file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                // File.length() gives 0 for a missing file, so the size column reads 0 instead of
                // raising an error.
                values[i++] = file.length();
            }
        }

        cols = copyOf(cols, i);
        values = copyOf(values, i);

        // Always one row, even when none of the requested columns is supported.
        final MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(values);
        return cursor;
    }

}

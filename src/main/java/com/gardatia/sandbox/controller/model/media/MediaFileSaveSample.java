/*
 * Registers files with the platform media store and queries its image entries. insertMedia gets a
 * MIME type from the file extension and uses MediaFile to choose the video, image, audio or
 * generic files collection. doInsert then writes the path, type, timestamps and name as one row.
 * queryMediaFiles reads the id, display name and path of external images sorted by bucket name,
 * sending the query through the query helper instead of calling the resolver directly.
 */
package com.gardatia.sandbox.controller.model.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;

import java.io.File;

public class MediaFileSaveSample {

    static {
        Covode.recordClassIndex(191346);
    }

    /**
     * The column order fixes cursor indexes for callers: 0 is the id, 1 the display name and 2 the
     * file path.
     */
    private static String[] sProjection
            = new String[] {"_id", "_display_name", "_data"};
    private static Cursor query(ContentResolver resolver, Uri uri, String[] projection,
                                String selection, String[] selectionArgs, String sortOrder) {
            // The query's arguments and method signature go to c.a first; if the returned d
            // reports a() as false, the real resolver query runs, otherwise d.b() is returned as
            // the cursor.
            d hookResult = new c().a(240004, "android/content/ContentResolver", "query", resolver, new Object[]{uri, projection, selection, selectionArgs, sortOrder}, "android.database.Cursor", new b_2(false, "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;", "-2786269736495845153"));
            if (!hookResult.a()) {
                return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
            } else {
                return (Cursor) hookResult.b();
            }
    }
    private static void doInsert(Context context, File dest, Uri uri, String mimetype) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", dest.getAbsolutePath());
        contentValues.put("mime_type", mimetype);
        // File.lastModified gives milliseconds, but these columns hold seconds, so 5000 ms is
        // stored as 5.
        contentValues.put("date_added", Long.valueOf(dest.lastModified() / 1000));
        contentValues.put("date_modified", Long.valueOf(dest.lastModified() / 1000));
        contentValues.put("_display_name", dest.getName());
        context.getContentResolver().insert(uri, contentValues);
    }

    private static String getMimeType(String file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file);
        // An extension the platform map does not know gives a null MIME type.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static void insertMedia(Context context, File dest) {

        String mimetype = getMimeType(dest.getAbsolutePath());
        int type = MediaFile.getFileTypeForMimeType(mimetype);

        Uri uri;
        if (MediaFile.isVideoFileType(type)) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (MediaFile.isImageFileType(type)) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MediaFile.isAudioFileType(type)) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            // A file type that is not video, image or audio goes to the generic external files
            // collection.
            uri = MediaStore.Files.getContentUri("external");
        }

        doInsert(context, dest, uri, mimetype);

    }

    public static Cursor queryMediaFiles(Context context) {
        return query(context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sProjection,
                null, null, "bucket_display_name");
    }

}

/*
 * Receives scan requests sent under the app's own package-scoped action and records the named
 * files in the media content provider. registerMediaScan registers one shared receiver instance;
 * onReceive then picks a route per path: hand it to MediaScannerService, insert it as isolated
 * media, scan a directory through the system scanner, or insert a single file. Both insert paths
 * pick a collection URI from the MIME type and meet in doInsert, which updates the row already
 * holding that path or inserts a new one. Every failure is logged and swallowed, so a bad request
 * never escapes the receiver.
 */
package com.gardatia.sandbox.controller.model.media;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.isolate.IsolateSetup;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.api.HookBuilder;
import com.bytedance.helios.statichook.api.HookParams;
import com.bytedance.helios.statichook.api.HookResult;
import com.gardatia.sandbox.controller.model.media.scan.MediaScannerService;

import java.io.File;

public class MediaReceiver extends BroadcastReceiver {

    /**
     * Shared receiver instance, created lazily by registerMediaScan and reused on later
     * registrations.
     */
    private static MediaReceiver mMediaReceiver;

    static {
        Covode.recordClassIndex(191354);
    }

    // Routes the query through the static hook; falls back to the real query when it is not intercepted.
    private static Cursor queryContentResolver(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        HookResult result = new HookBuilder().intercept(240004, "android/content/ContentResolver", "query", resolver, new Object[]{uri, projection, selection, selectionArgs, sortOrder}, "android.database.Cursor", new HookParams(false, "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;", "2174229942158499755"));
        return result.isIntercepted() ? (Cursor) result.getResult() : resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Upserts the row for destFile in mediaUri, keyed on the absolute path stored in the _data
     * column. Any exception, including a null cursor failing on moveToNext, is logged rather than
     * thrown, and the cursor is always closed.
     */
    private static void doInsert(Context context, File destFile, Uri mediaUri, String mimeType) {
        boolean findExitMedia;
        int id = 0;
        Cursor cursor = null;
        try {
            cursor = queryContentResolver(context.getContentResolver(), mediaUri, null, "_data=?", new String[]{destFile.getAbsolutePath()}, null);
            findExitMedia = false;
            // Takes the first row whose _data is non-empty; rows with an empty path are skipped,
            // and if none qualify the file is treated as new.
            while (true) {
                if (!cursor.moveToNext()) {
                    break;
                } else if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("_data")))) {
                    id = cursor.getInt(cursor.getColumnIndex("_id"));
                    findExitMedia = true;
                    UUSandboxLog.a("MediaReceiver", "find exit id " + id);
                    break;
                }
            }
            ContentValues values = new ContentValues();
            // The same timestamp fills date_added and date_modified on insert, so a new row starts
            // with both equal.
            Long currentTime = Long.valueOf(IsolateSetup.getFileTime(destFile.getAbsolutePath()));
            // An existing row only needs its time and size refreshed; a new row also needs path,
            // MIME type and display name so later queries by _data can find it.
            if (findExitMedia) {
                values.put("date_modified", currentTime);
                values.put("_size", IsolateSetup.getFileSize(destFile.getAbsolutePath()));
            } else {
                values.put("_data", destFile.getAbsolutePath());
                values.put("mime_type", mimeType);
                values.put("date_added", currentTime);
                values.put("date_modified", currentTime);
                values.put("_display_name", destFile.getName());
                values.put("_size", IsolateSetup.getFileSize(destFile.getAbsolutePath()));
            }
            UUSandboxLog.a("MediaReceiver", "insertUUMedia values " + values.toString());
            if (findExitMedia) {
                // Updates by the found _id rather than by path, e.g. an existing row with _id 42
                // is updated with selection _id=? and argument "42".
                context.getContentResolver().update(mediaUri, values, "_id=?", new String[]{Integer.toString(id)});
            } else {
                context.getContentResolver().insert(mediaUri, values);
            }
        } catch (Throwable th) {
            UUSandboxLog.a("MediaReceiver", th);
        } finally {
            FileUtils2.closeCursor(cursor);
        }
    }

    /**
     * Same type dispatch as insertMedia, but MediaStore here resolves to the class in this
     * package, not android.provider.MediaStore, so isolated files use its collection URIs.
     */
    public static void insertIsolateMedia(Context context, File destFile) {
        Uri externalUri;
        String mimeType = MediaHelper.getMimeType(destFile.getAbsolutePath());
        int fileType = MediaFile.getFileTypeForMimeType(mimeType);
        // Video is tested before image and audio; a MIME type matching none falls back to the
        // generic external files collection.
        if (MediaFile.isVideoFileType(fileType)) {
            externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (MediaFile.isImageFileType(fileType)) {
            externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MediaFile.isAudioFileType(fileType)) {
            externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            externalUri = MediaStore.Files.getContentUri("external");
        }
        doInsert(context, destFile, externalUri, mimeType);
    }

    public static void insertMedia(Context context, File destFile) {
        Uri externalUri;
        String mimeType = MediaHelper.getMimeType(destFile.getAbsolutePath());
        int fileType = MediaFile.getFileTypeForMimeType(mimeType);
        if (MediaFile.isVideoFileType(fileType)) {
            externalUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (MediaFile.isImageFileType(fileType)) {
            externalUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MediaFile.isAudioFileType(fileType)) {
            externalUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            externalUri = android.provider.MediaStore.Files.getContentUri("external");
        }
        doInsert(context, destFile, externalUri, mimeType);
    }

    /**
     * Every call registers the shared instance again with a fresh filter; it accepts only file:
     * URIs carrying the package-prefixed scan action, and is marked exported so senders outside
     * the app can deliver it.
     */
    public static void registerMediaScan() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AppEnv.getPackageName() + ".MEDIA_SCANNER_SCAN_FILE");
            filter.addDataScheme("file");
            if (mMediaReceiver == null) {
                mMediaReceiver = new MediaReceiver();
            }
            AppEnv.registerReceiver(AppEnv.getContext(), mMediaReceiver, filter, Context.RECEIVER_EXPORTED);
        } catch (Throwable th) {
            UUSandboxLog.a("MediaReceiver", th);
        }
    }

    /**
     * Lets the system scanner walk the directory, then records each path it reports through
     * insertMedia, so scanned files still get an upsert row.
     */
    private static void scanDir(Context context, String[] filePaths) {
        MediaScannerConnection.scanFile(context, filePaths, null, new MediaScannerConnection.OnScanCompletedListener() {
            static {
                Covode.recordClassIndex(191355);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                MediaReceiver.insertMedia(context, new File(path));
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Runs before any path check on every broadcast, since the isolate checks below depend
            // on it.
            MediaProvider.initFileIsolate();
            // A broadcast without data makes this throw; the catch below logs it and drops the
            // request.
            String filePath = intent.getData().getPath();
            File srcFile = new File(filePath);
            // Order matters: the service route wins over the isolate route, and only paths
            // matching neither are checked on disk, so a non-isolated path that does not exist is
            // silently ignored.
            if (IsolateSetup.shouldScanWithService(filePath)) {
                MediaScannerService.startMediaService(context, filePath);
            } else if (IsolateSetup.isIsolatePath(srcFile.getAbsolutePath())) {
                insertIsolateMedia(context, srcFile);
            } else if (srcFile.exists()) {
                if (srcFile.isDirectory()) {
                    scanDir(context, new String[]{srcFile.getAbsolutePath()});
                } else {
                    insertMedia(context, srcFile);
                }
            }
        } catch (Throwable th) {
            UUSandboxLog.a("MediaReceiver", th);
        }
    }
}

package com.gardatia.sandbox.controller.model.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sandbox.controller.isolate.IsolateSetup;
import com.android.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.util.List;

/**
 * The isolated storage's media store (see MediaStore): one table "files" of the media the
 * scanner and the receivers record, each row with its kind (media_type 1 audio, 2 video,
 * 3 image, 0 other file) taken from the URI it was written to.
 */
public class MediaProvider extends ContentProvider {
    private static final String TABLE = "files";
    private static final String[] DEFAULT_FOLDERS = {"DCIM", "Pictures", "Movies", "Music", "Download", "Documents"};
    private static Helper sHelper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "isolate_media.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, mime_type TEXT,"
                    + " media_type INTEGER, date_added INTEGER, date_modified INTEGER, _display_name TEXT, _size INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            sHelper = new Helper(AppEnv.getContext());
        }
        return sHelper.getWritableDatabase();
    }

    /** Opens the store, so the first scan finds it ready. */
    public static void initProvider() {
        db();
    }

    /** Sets the isolate up with the last keys when it is not yet. */
    public static void initFileIsolate() {
        if (IsolateSetup.getRootNames() == null) {
            IsolateSetup.setup();
        }
    }

    /** The usual media folders in the isolate's root on the shared storage. */
    public static void createDefaultFolders() {
        Object[] roots = IsolateSetup.getRootNames();
        if (roots == null) {
            return;
        }
        File root = new File("/sdcard/", String.valueOf(roots[1]));
        for (String folder : DEFAULT_FOLDERS) {
            new File(root, folder).mkdirs();
        }
    }

    /** The media type of external/<kind>/media, -1 for external/file (any kind). */
    private static int mediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        switch (kind) {
            case "audio":
                return MediaFile.FILE_TYPE_AUDIO;
            case "video":
                return MediaFile.FILE_TYPE_VIDEO;
            case "images":
                return MediaFile.FILE_TYPE_IMAGE;
            default:
                return -1;
        }
    }

    private static String where(Uri uri, String selection) {
        int type = mediaType(uri);
        String kind = type < 0 ? null : "media_type=" + type;
        if (TextUtils.isEmpty(selection)) {
            return kind;
        }
        return kind == null ? selection : kind + " AND (" + selection + ")";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db().query(TABLE, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int type = mediaType(uri);
        row.put("media_type", type < 0 ? MediaFile.getFileTypeForMimeType(values.getAsString("mime_type")) : type);
        long id = db().insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db().delete(TABLE, where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db().update(TABLE, values, where(uri, selection), selectionArgs);
    }
}

package com.velnetec.platform.network.download.internal;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.velnetec.platform.network.Digests;
import com.velnetec.platform.network.HttpCall;
import com.velnetec.platform.network.HttpRequest;
import com.velnetec.platform.network.RawResponse;
import com.velnetec.platform.network.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the downloads and runs them. A new row starts at once; setting its control to 1 or 2
 * stops it, back to 0 runs it again from the start. A finished or failed download sends
 * DOWNLOAD_COMPLETE with its id, within the app.
 */
public class DownloadProvider extends ContentProvider {
    private static final String TABLE = "downloads";
    private static final String HEADERS = "request_headers";
    private static final String[] COLUMNS = {"url", "dest", "title", "description", "entity", "enc_key", "mimetype", "visibility"};

    private SQLiteOpenHelper helper;
    private final Set<Long> running = ConcurrentHashMap.newKeySet();

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".velnetec.downloads";
    }

    /**
     * The id of the new row, or -1.
     */
    public static long insertDownload(SQLiteDatabase db, ContentValues values) {
        ContentValues row = new ContentValues();
        for (String column : COLUMNS) {
            if (values.containsKey(column)) {
                row.put(column, values.getAsString(column));
            }
        }
        row.put("status", -1);
        row.put("control", 0);
        row.put("cur", 0);
        row.put("total", -1);
        row.put("lastmod", System.currentTimeMillis());
        return db.insert(TABLE, null, row);
    }

    /**
     * Stores the values' http_header_N lines ("name: value") for the download.
     */
    public static boolean insertHeaders(SQLiteDatabase db, long id, ContentValues values) {
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (!entry.getKey().startsWith("http_header_")) {
                continue;
            }
            String line = String.valueOf(entry.getValue());
            int colon = line.indexOf(':');
            ContentValues header = new ContentValues();
            header.put("download_id", id);
            header.put("header", line.substring(0, colon).trim());
            header.put("value", line.substring(colon + 1).trim());
            if (db.insert(HEADERS, null, header) == -1) {
                return false;
            }
        }
        return true;
    }

    static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, dest TEXT,"
                + " title TEXT, description TEXT, entity TEXT, enc_key TEXT, mimetype TEXT, visibility INTEGER,"
                + " status INTEGER, control INTEGER, cur INTEGER, total INTEGER, _data TEXT, md5 TEXT, lastmod INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HEADERS + " (download_id INTEGER, header TEXT, value TEXT)");
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), DownloadConfig.databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
                if (DownloadConfig.env != null) {
                    DownloadConfig.env.onDatabaseCreate(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = insertDownload(db, values);
        if (id == -1 || !insertHeaders(db, id, values)) {
            return null;
        }
        start(id);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Integer control = values.getAsInteger("control");
        List<Long> ids = new ArrayList<>();
        if (control != null && control == 0) {
            Cursor cursor = db.query(TABLE, new String[]{"_id"}, selection, selectionArgs, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        int count = db.update(TABLE, values, selection, selectionArgs);
        for (long id : ids) {
            start(id);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"_id", "_data"}, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                db.delete(HEADERS, "download_id=?", new String[]{String.valueOf(cursor.getLong(0))});
                if (!cursor.isNull(1)) {
                    new File(cursor.getString(1)).delete();
                }
            }
        } finally {
            cursor.close();
        }
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void start(final long id) {
        if (!running.add(id)) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    download(id);
                } finally {
                    running.remove(id);
                }
            }
        };
        if (DownloadConfig.executor != null) {
            DownloadConfig.executor.execute(task);
        } else {
            new Thread(task, "download-" + id).start();
        }
    }

    private void download(long id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {String.valueOf(id)};
        String url;
        String dest;
        String encKey;
        Cursor row = db.query(TABLE, new String[]{"url", "dest", "enc_key", "control"}, "_id=?", args, null, null, null);
        try {
            if (!row.moveToFirst() || row.getInt(3) != 0) {
                return;
            }
            url = row.getString(0);
            dest = row.getString(1);
            encKey = row.getString(2);
        } finally {
            row.close();
        }
        File file = dest != null ? new File(dest) : new File(getContext().getExternalFilesDir(null), "download_" + id);
        setState(db, id, 0, 0, -1);
        int status;
        RawResponse response = null;
        try {
            HttpRequest.Builder builder = new HttpRequest.Builder().url(url);
            Cursor headers = db.query(HEADERS, new String[]{"header", "value"}, "download_id=?", args, null, null, null);
            try {
                while (headers.moveToNext()) {
                    builder.addHeader(headers.getString(0), headers.getString(1));
                }
            } finally {
                headers.close();
            }
            HttpCall.Factory factory = DownloadConfig.factory();
            response = factory.newCall(builder.build()).execute();
            if (response.code() != HttpURLConnection.HTTP_OK) {
                status = response.code() >= 400 && response.code() < 600 ? response.code() : 494;
            } else {
                status = save(db, id, response.body(), file);
                if (status == 200 && encKey != null && DownloadConfig.env != null) {
                    file = DownloadConfig.env.encrypt(file, encKey);
                }
            }
        } catch (IOException e) {
            status = 495;
        } finally {
            StreamUtils.closeQuietly(response);
        }
        ContentValues done = new ContentValues();
        done.put("status", status);
        done.put("lastmod", System.currentTimeMillis());
        if (status == 200) {
            done.put("_data", file.getAbsolutePath());
            try {
                done.put("md5", Digests.hashFile(file, Long.MAX_VALUE));
            } catch (IOException ignored) {
            }
        }
        db.update(TABLE, done, "_id=?", args);
        getContext().sendBroadcast(new Intent(DownloadContract.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(getContext().getPackageName()).putExtra(DownloadContract.EXTRA_DOWNLOAD_ID, id));
    }

    /**
     * Copies the body to the file and keeps the row's progress; 200 when done, 1 when paused on
     * the way, 492 when the file could not be written.
     */
    private int save(SQLiteDatabase db, long id, RawResponse.Body body, File file) throws IOException {
        long total = body.contentLength();
        long cur = 0;
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return 492;
        }
        InputStream in = body.byteStream();
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            return 492;
        }
        try {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                cur += n;
                if (!setState(db, id, 0, cur, total)) {
                    return 1;
                }
            }
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(in);
        }
        return 200;
    }

    /**
     * Writes the progress while the row still asks to run; false once it was paused or removed.
     */
    private boolean setState(SQLiteDatabase db, long id, int status, long cur, long total) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("cur", cur);
        values.put("total", total);
        values.put("lastmod", System.currentTimeMillis());
        return db.update(TABLE, values, "_id=? AND control=0", new String[]{String.valueOf(id)}) > 0;
    }
}

/*
 * Feeds files into the external media tables of the content provider and keeps those tables in
 * line with what is on disk. Binder calls (requestScanFile, scanFile) queue a what 1 message on
 * MediaScanHandler's thread, while doInitScan, startMediaService and onStartCommand queue a what 2
 * message on MediaHandler; both carry the target path under the key "dir_path". parseScan handles
 * what 1 with a fresh MediaScanner, whose preScan must run before doScan: it drops rows whose
 * files are gone and caches path-to-id for the rest, so doScan can update known files and insert
 * new ones. insertMedia, updateMedia and scanFile write a single file directly.
 */
package com.gardatia.sandbox.controller.model.media.scan;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.isolate.IsolateSetup;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.controller.model.media.MediaFile;
import com.gardatia.sandbox.controller.model.media.MediaHandler;
import com.gardatia.sandbox.controller.model.media.MediaHelper;
import com.gardatia.sandbox.controller.model.media.MediaStore;
import com.gardatia.wrapper.binder.media.IMediaScannerListener;
import com.gardatia.wrapper.binder.media.IMediaScannerService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 音视频扫描服务
 *
 */
public class MediaScannerService extends Service {

    /**
     * Binder calls only package the request and return at once; the scan itself runs later on the
     * "uu.media.scan" thread, and the listener, if any, hears about each file from there.
     */
    private final IMediaScannerService.Stub mBinder = new IMediaScannerService.Stub() {
        static {
            Covode.recordClassIndex(191389);
        }

        @Override
        public void requestScanFile(String path, String mimeType, IMediaScannerListener listener) {
            Bundle args = new Bundle();
            if (listener != null) {
                // The listener travels as a raw IBinder inside the Bundle, and parseScan turns it
                // back into an IMediaScannerListener with asInterface.
                args.putBinder("listener", listener.asBinder());
            }

            args.putString("dir_path", path);

            Message msg = new Message();
            // what 1 is the only code MediaScanHandler.handleMessage acts on, routing this message
            // to parseScan.
            msg.what = 1;
            msg.obj = args;
            MediaScanHandler.getMediaScanHandler().sendMessage(msg);
        }

        @Override
        public void scanFile(String path, String mimeType) {
            // Same request with no listener, so nothing is notified when files finish.
            requestScanFile(path, mimeType, null);
        }
    };

    static {
        Covode.recordClassIndex(191388);
    }

    /**
     * 初始化扫描
     */
    public static void doInitScan() {
        // Each standard public folder under external storage is queued separately, for example the
        // external storage root followed by "/DCIM".
        initScan(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM);
        initScan(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS);
        initScan(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_MOVIES);
        initScan(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES);
        initScan(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOCUMENTS);
    }

    /**
     * 插入 文件
     *
     * @param context 上下文
     * @param path    文件路径
     * @param uri     媒体库Uri
     * @param mime    媒体库文件类型
     * @return 插入文件完毕后返回对变化后的Uri
     */
    private static Uri doInsert(Context context, String path, Uri uri, String mime) {
        // Builds one row from the file's current state and inserts it into the given table,
        // returning the new row's Uri or null if anything throws.
        try {
            ContentValues values = new ContentValues();

            values.put("_data", path);
            values.put("mime_type", mime);
            // The timestamp is divided by 1000 before storing, so a value of 1700000000123 becomes
            // 1700000000; the same value fills both date_added and date_modified.
            long time = IsolateSetup.lastModified(path) / 1000;
            values.put("date_added", time);
            values.put("date_modified", time);

            values.put("_display_name", new File(path).getName());
            values.put("_size", IsolateSetup.fileLength(path));

            return context.getContentResolver().insert(uri, values);
        } catch (Throwable throwable) {
            UUSandboxLog.error("MediaScannerService", throwable);
            return null;
        }
    }

    /**
     * 获取媒体库相关数据
     *
     * @param file 文件路径
     * @return Object[]
     */
    private static Object[] getMediaTypeUri(String file) {
        // Picks the table from the file's mime type, testing video, then image, then audio, and
        // falling back to the generic "external" files table; the result is an array holding that
        // Uri at index 0 and the mime String at index 1, which callers cast back.
        String mime = MediaHelper.getMimeType(file);
        int mediaType = MediaFile.getFileTypeForMimeType(mime);
        final Uri uri = MediaFile.isVideoFileType(mediaType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI :
                MediaFile.isImageFileType(mediaType) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                        MediaFile.isAudioFileType(mediaType) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI :
                                MediaStore.Files.getContentUri("external");
        return new Object[]{uri, mime};
    }

    /**
     * 启动时初始扫描
     */
    private static void initScan(String dir) {

        // Sends the directory as a what 2 message to MediaHandler rather than to MediaScanHandler,
        // and logs any failure instead of stopping the remaining folders.
        try {
            Bundle args = new Bundle();
            UUSandboxLog.info("MediaScannerService", "init scan file " + dir);
            args.putString("dir_path", dir);
            Message msg = new Message();
            msg.what = 2;
            msg.obj = args;
            MediaHandler.getMediaHandler().sendMessage(msg);
        } catch (Throwable throwable) {
            UUSandboxLog.error("MediaScannerService", throwable);
        }
    }

    /**
     * Always inserts a new row, without checking whether the path is already present in the table.
     */
    public static Uri insertMedia(Context context, String path) {
        Object[] objs = getMediaTypeUri(path);
        Uri uri = (Uri) objs[0];
        String mime = (String) objs[1];
        return doInsert(context, path, uri, mime);
    }

    /*
     * 解析传递参数
     */
    public static void parseScan(Message msg) {
        // Each what 1 message gets its own MediaScanner, so the path-to-id cache is rebuilt from
        // the provider for every request and nothing carries over between scans.
        try {
            Bundle args = (Bundle) msg.obj;
            String root = args.getString("dir_path");
            IBinder binder = args.getBinder("listener");
            IMediaScannerListener listener = null;
            if (binder != null) {
                listener = IMediaScannerListener.Stub.asInterface(binder);
            }
            MediaScanner scanner = new MediaScanner();
            // preScan has to run first: doScan chooses between update and insert purely from the
            // cache that preScan fills.
            scanner.preScan(AppEnv.getContext());
            scanner.doScan(AppEnv.getContext(), listener, root);
        } catch (Throwable throwable) {
            UUSandboxLog.error("MediaScannerService", throwable);
        }
    }

    /**
     * 单一文件插入
     *
     * @param path 文件路径
     */
    public static Uri scanFile(String path) {
        // Single-file insert using the application context from AppEnv; any failure is logged and
        // yields null.
        try {
            return insertMedia(AppEnv.getContext(), path);
        } catch (Throwable throwable) {
            UUSandboxLog.error("MediaScannerService", throwable);
        }
        return null;
    }

    /**
     * 拉起媒体扫描服务
     *
     * @param context 上下文
     * @param root    扫描的根目录
     */
    public static void startMediaService(Context context, String root) {
        // The root path rides as the "dir_path" extra, which onStartCommand forwards unchanged to
        // MediaHandler.
        try {
            Intent intent = new Intent();
            intent.putExtra("dir_path", root);
            intent.setClass(context, MediaScannerService.class);
            context.startService(intent);
        } catch (Throwable th) {
            UUSandboxLog.error("MediaScannerService", th);
        }
    }

    /**
     * 更新 媒体文件
     *
     * @param context 上下文
     * @param path    文件路径
     * @param id      媒体库id
     * @return 更新之后的Uri
     */
    public static Uri updateMedia(Context context, String path, int id) {
        // Only date_modified and _size are refreshed; the row is matched by _id inside the table
        // chosen from the file's current mime type, and the Uri with the id appended (id 42 gives
        // ".../42") is returned whether or not any row matched.
        try {
            ContentValues values = new ContentValues();
            values.put("date_modified", IsolateSetup.lastModified(path) / 1000);
            values.put("_size", IsolateSetup.fileLength(path));
            String[] args = {Integer.toString(id)};
            Object[] objs = getMediaTypeUri(path);
            Uri uri = (Uri) objs[0];
            context.getContentResolver().update(uri, values, "_id=?", args);
            return ContentUris.withAppendedId(uri, id);
        } catch (Throwable throwable) {
            UUSandboxLog.error("MediaScannerService", throwable);
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All intent extras, including "dir_path", become the message payload; a null intent
        // throws inside the try and is only logged, and the super result is still returned.
        try {
            Bundle args = intent.getExtras();
            Message msg = new Message();
            msg.what = 2;
            msg.obj = args;
            MediaHandler.getMediaHandler().sendMessage(msg);
        } catch (Throwable throwable) {
            UUSandboxLog.error("MediaScannerService", throwable);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 媒体扫描类
     */
    private static class MediaScanner {

        /**
         * Maps a file path to its _id, filled by preScan; when the same path appears in more than
         * one of the four tables, the table queried last supplies the id, since each put
         * overwrites the earlier one.
         */
        private Map<String, Integer> mFileCache = new HashMap<>();

        static {
            Covode.recordClassIndex(191390);
        }

        /**
         * Routes the query through the helios static-hook layer: if the returned result reports
         * that it handled the call, its value is returned as the cursor; otherwise the real
         * ContentResolver.query runs with the same arguments.
         */
        private static Cursor queryContentResolver(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            /**
             * ===============Hook Info===============
             *  ClassName: android/content/ContentResolver
             *  ApiName: query
             *  ApiDesc: (Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;
             */
            d hookResult = new c()
                    .a(240004, "android/content/ContentResolver", "query", resolver, new Object[]{uri, projection, selection, selectionArgs, sortOrder}, "android.database.Cursor", new b_2(false, "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;", "4001908157259106385"));
            if (hookResult.a()) {
                return (Cursor) hookResult.b();
            } else {
                return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
            }
        }

        /**
         * 执行媒体文件扫描插入
         *
         * @param context  上下文
         * @param path     文件根路径
         * @param listener 接口传递监听
         */
        private void doMediaInsert(Context context, String path, IMediaScannerListener listener) {
            // The listener is told about each file right after it is written, receiving null as
            // the Uri when the insert or update failed; an exception from the listener is logged
            // and does not stop the scan.
            try {
                Uri uri = insertIsolateMedia(context, path);
                if (listener != null) {
                    listener.scanCompleted(path, uri);
                }
            } catch (Throwable throwable) {
                UUSandboxLog.error("MediaScannerService", throwable);
            }
        }

        /**
         * 插入 媒体库
         *
         * @param context 上下文
         * @param file    文件路径
         * @return 返回插入后的Uri
         */
        private Uri insertIsolateMedia(Context context, String file) {

            // A path cached by preScan already has a row, so only its date and size are refreshed;
            // any other path gets a new row.
            if (mFileCache.containsKey(file)) {
                UUSandboxLog.info("MediaScannerService", "doScan insertIsolateMedia update path " + file);
                return MediaScannerService.updateMedia(context, file, mFileCache.get(file));
            } else {
                UUSandboxLog.info("MediaScannerService", "doScan insertIsolateMedia insert " + file);
                return MediaScannerService.insertMedia(context, file);
            }
        }

        /**
         * 更新媒体库文件
         *
         * @param context 上下文
         * @param uri     媒体库Uri
         */
        private void updateMediaData(Context context, Uri uri) {

            // Reads every row of the table: rows with no _data are skipped, rows whose file no
            // longer exists are deleted by matching _data, and the rest are cached by path.
            Cursor cursor = null;
            try {
                cursor = queryContentResolver(context.getContentResolver(), uri, null, null, null, null);

                if (cursor == null) {
                    return;
                }

                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    if (path == null) {
                        continue;
                    }
                    if (!IsolateSetup.exists(path)) {
                        String[] selectionArgs = {path};
                        // Deleting by _data removes every row in this table that carries that
                        // path, not only the current cursor row.
                        context.getContentResolver().delete(uri, "_data=?", selectionArgs);
                    } else {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        mFileCache.put(path, id);
                    }
                }
            } catch (Throwable e) {
                UUSandboxLog.error("MediaScannerService", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * 扫描指定目录
         *
         * @param context  上下文
         * @param listener 接口传递监听
         * @param root     扫描的根目录
         */
        public void doScan(Context context, IMediaScannerListener listener, String root) {

            // An empty root does nothing, a root that is not a directory is handled as a single
            // file, and a directory is walked depth first, visiting subdirectories as they are
            // listed.
            try {
                if (TextUtils.isEmpty(root)) {
                    return;
                }
                if (IsolateSetup.isDirectory(root)) {
                    UUSandboxLog.info("MediaScannerService", "doScan root path " + root);
                    String[] paths = IsolateSetup.list(root);
                    if (paths == null) {
                        return;
                    }

                    for (String path : paths) {
                        path = root + File.separator + path;
                        // Only the ".nomedia" entry itself is skipped; the other files in that
                        // directory are still scanned.
                        if (path.equals(root + File.separator + ".nomedia")) {
                            continue;
                        }
                        if (IsolateSetup.isDirectory(path)) {
                            doScan(context, listener, path);
                        } else {
                            doMediaInsert(context, path, listener);
                        }
                    }
                } else {
                    doMediaInsert(context, root, listener);
                }
            } catch (Throwable throwable) {
                UUSandboxLog.error("MediaScannerService", throwable);
            }
        }

        /**
         * 扫描前执行比较
         *
         * @param context 上下文
         */
        public void preScan(Context context) {
            // The cache is cleared first so that ids from an earlier scan by this instance cannot
            // survive; the four tables are then read in a fixed order, with the generic files
            // table last.
            try {
                mFileCache.clear();
                updateMediaData(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                updateMediaData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                updateMediaData(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                updateMediaData(context, MediaStore.Files.getContentUri("external"));
            } catch (Throwable throwable) {
                UUSandboxLog.error("MediaScannerService", throwable);
            }
        }
    }
}

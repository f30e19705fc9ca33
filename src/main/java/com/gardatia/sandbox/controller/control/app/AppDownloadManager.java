/*
 * Queues file downloads for sandboxed apps through the system DownloadManager, keeps each task as
 * a database row, and polls progress on the main thread until every task ends. Requests from
 * addBrowserDownloadTask or addDownloadTask are posted to a main-looper handler, which calls
 * saveDownloadTask; that inserts a row and restarts polling through kickOff and reset. Each poll
 * in updateDownloadState enqueues tasks that have no download id yet, reads their statuses back,
 * and persists them. handleEncrypt then moves finished files from a shared staging directory to
 * their requested paths, encrypting in the background when the app's file policy requires it. The
 * task map is reloaded from the database on creation and on each login.
 */
package com.gardatia.sandbox.controller.control.app;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.ToastUtil;
import com.android.sandboxsdk.publish.EncryptingOutputStream;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionFile;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.dao.AppDownloadsDao;
import com.gardatia.emm.uunetprotocol.entity.AppDownloadsEntity;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.LoginEvent;
import com.gardatia.sandbox.controller.control.base.ActionObservable;
import com.gardatia.sandbox.controller.control.base.ActionObserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDownloadManager extends ActionObserver {
    private static final String TAG = "AppDownloadManager";
    private static final int MSG_CIRCULATE_CHECK = 0;
    private static final int MSG_ADD_DOWNLOAD_TASK = 1;
    /**
     * Staging path relative to external storage; performDownload writes here and performEncrypt
     * reads from the same directory and file name, so the two must stay in step.
     */
    private static final String SANDBOX_DOWNLOAD_DIR;
    public final Context mContext;
    /**
     * In-memory copy of the database rows. Keys carry the row id once saved; values carry the
     * system download id (-1 before enqueue) and the last known status (-1 before the first
     * query).
     */
    private final Map<DownloadKey, DownloadValue> map = new HashMap<>();
    /**
     * Bound to the main looper, so every message-driven step (adding tasks, polling) runs one at a
     * time on the main thread.
     */
    private final DownloadHandler mHandler = new DownloadHandler(Looper.getMainLooper());
    private final ControllerContext ctrl;
    private DownloadManager downloadManager;

    static {
        Covode.recordClassIndex(190951);
        SANDBOX_DOWNLOAD_DIR = "gardatia" + File.separator + "download_for_app";
    }

    public AppDownloadManager(ControllerContext ctrl, ActionManager actionManager) {
        super(actionManager);
        this.ctrl = ctrl;
        this.mContext = ctrl.getContext();
    }

    /**
     * Runs the collection check hook on the list before adding, then returns the result of the
     * add.
     */
    public static boolean arrayListAdd(ArrayList list, Object o) {
        BigCollectionDetectHook.checkCollection((List) list, null);
        return list.add(o);
    }


    // *********************** Public Functions (Start) *****************************//

    /**
     * 根据 Browser内部Download方式下载
     */
    public void addBrowserDownloadTask(String pkgName, String url, String fileName) {
        // Builds a target path under the public Downloads directory from a bare file name, rejects
        // names that resolve outside it, and hands the full path to addDownloadTask.
        UUSandboxLog.a(TAG,
                "ADDED FROM ProtocolAdapter, BrowserDownload pkgName: "
                        + pkgName + ", url: " + url + ", fileName: " + fileName);
        if (TextUtils.isEmpty(pkgName)) {
            UUSandboxLog.b(TAG, "addDownloadTask(): pkgName is NULL!");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            UUSandboxLog.b(TAG, "addDownloadTask(): url is NULL!");
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            UUSandboxLog.b(TAG, "addDownloadTask(): fileName is NULL!");
            return;
        }

        File downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        String filePath = downloadDir.getAbsolutePath()
                + File.separator + fileName;
        // A fileName such as "../x" canonicalizes to a path outside Downloads and is dropped here
        // without queuing anything.
        if (!isInsideDir(downloadDir, new File(filePath))) {
            UUSandboxLog.b(TAG, "addDownloadTask(): fileName is invalid: " + fileName);
            return;
        }
        addDownloadTask(pkgName, url, filePath);
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. The trailing
     * separator stops a sibling such as ".../Download2/a" from matching a base of ".../Download",
     * and the directory itself never counts as inside. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 模拟下载，添加下载任务
     */
    public synchronized void addDownloadTask(String pkgName, String url, String filePath) {
        // Validates the arguments and posts the task to the handler rather than saving it
        // directly, so database inserts and map changes happen on the main thread.
        UUSandboxLog.a(TAG,
                "ADDED FROM ProtocolAdapter, FakeDownload pkgName: "
                        + pkgName + ", url: " + url + ", filePath: " + filePath);
        if (TextUtils.isEmpty(pkgName)) {
            UUSandboxLog.b(TAG, "addDownloadTask(): pkgName is NULL!");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            UUSandboxLog.b(TAG, "addDownloadTask(): url is NULL!");
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            UUSandboxLog.b(TAG, "addDownloadTask(): filePath is NULL!");
            return;
        }
        // An id of -1 marks a key not yet saved. The encryption choice is taken from the policy in
        // force now and travels with the task, including into the database.
        DownloadKey key = new DownloadKey(-1, pkgName, url, filePath, needEncrypt(pkgName));
        mHandler.obtainMessage(MSG_ADD_DOWNLOAD_TASK, key).sendToTarget();
    }

    /**
     * 初始化AppDownloadManager
     */
    public void reset() {
        // Replaces the in-memory state with the database contents. An empty result ends here
        // without posting a poll, so any loop already running stops on its next pass.
        map.clear();
        map.putAll(loadFromDb());
        UUSandboxLog.a(TAG, "##### " + TAG + "'s reset() is called! map: " + map);

        if (map.isEmpty()) {
            UUSandboxLog.a(TAG, "map is empty, reset() return!");
            return;
        }

        // 使用 Handler 定时更新下载状态
        if (mHandler.hasMessages(MSG_CIRCULATE_CHECK)) {
            // Dropping a pending poll before posting a fresh one keeps a single polling loop
            // alive, instead of two loops that each reschedule every 3 seconds.
            mHandler.removeMessages(MSG_CIRCULATE_CHECK);
        }
        mHandler.obtainMessage(MSG_CIRCULATE_CHECK).sendToTarget();
    }


    /**
     * Linear scan over the tracked keys. The encryption completion step uses it to decide whether
     * the staging file can be deleted.
     */
    public boolean isFilePathExist(String filePath) {
        for (Map.Entry<DownloadKey, DownloadValue> entry : map.entrySet()) {
            if (TextUtils.equals(entry.getKey().filePath, filePath)) {
                return true;
            }
        }
        return false;
    }

    // *********************** Public Functions (End) *****************************//

    // *********************** Private Functions (Start) *****************************//

    /**
     * DB 操作
     */
    private Map<DownloadKey, DownloadValue> loadFromDb() {
        // With no DAO an empty map is returned, which makes reset stop polling.
        AppDownloadsDao dao = ctrl.getAppDownloadsDao();
        if (dao == null) return new HashMap<>();

        Map<DownloadKey, DownloadValue> map = new HashMap<>();
        try {
            List<AppDownloadsEntity> list = dao.loadAll();
            if (list.size() <= 0) {
                return map;
            }

            for (AppDownloadsEntity entity : list) {
                // The encrypt flag is stored as the string "1" or "0"; any other stored value
                // reads back as false.
                map.put(new DownloadKey(entity.id, entity.pkgName, entity.url, entity.filePath,
                                "1".equals(entity.encrypt)),
                        new DownloadValue(entity.downloadId, entity.status));
            }
        } catch (Exception e) {
            UUSandboxLog.b(TAG, "load from db", e);
            return map;
        } finally {
            // Runs on every path, including the early return for an empty list and the exception
            // path.
            dao.releaseReference();
        }
        return map;
    }

    private void removeFromDb(long id) {
        // Ids of zero or less belong to keys that were never saved, so there is no row to delete.
        if (id <= 0) return;
        AppDownloadsDao dao = ctrl.getAppDownloadsDao();
        if (dao == null) return;
        try {
            dao.deleteByKey(id);
        } finally {
            dao.releaseReference();
        }
    }

    /**
     * Returns the new row id, or -1 when a field is empty, no DAO is available, or the insert
     * returns a non-positive id. The entity is built with a null id so that the database assigns
     * one.
     */
    private long save2Db(DownloadKey key, DownloadValue value) {
        if ((TextUtils.isEmpty(key.pkgName))
                || (TextUtils.isEmpty(key.url))
                || TextUtils.isEmpty(key.filePath)) {
            return -1;
        }
        AppDownloadsDao dao = ctrl.getAppDownloadsDao();
        if (dao == null) {
            return -1;
        }
        long id = -1;
        try {
            AppDownloadsEntity entity = new AppDownloadsEntity(null, key.pkgName, key.url, key.filePath,
                    (key.encrypt ? "1" : "0"), value.downloadId, value.status);
            id = dao.insert(entity);
            return id > 0 ? id : -1;
        } finally {
            dao.releaseReference();
        }
    }

    /**
     * Refuses unsaved keys (id <= 0), values without a download id, and statuses below -1. Returns
     * true once update has been called.
     */
    private boolean update2Db(DownloadKey key, DownloadValue value) {
        if ((key.id <= 0)
                || TextUtils.isEmpty(key.url)
                || TextUtils.isEmpty(key.filePath)
                || value.downloadId <= 0
                || value.status < -1) {
            return false;
        }
        AppDownloadsDao dao = ctrl.getAppDownloadsDao();
        if (dao == null) {
            return false;
        }
        try {
            AppDownloadsEntity entity = new AppDownloadsEntity(key.id, key.pkgName, key.url, key.filePath,
                    (key.encrypt ? "1" : "0"), value.downloadId, value.status);
            dao.update(entity);
        } finally {
            dao.releaseReference();
        }
        return true;
    }

    /**
     * Action
     */
    public void saveDownloadTask(DownloadKey key) {
        // Runs on the handler thread. If the insert fails, the task is logged and left out of the
        // map, but kickOff still restarts polling for the tasks already stored.
        UUSandboxLog.a(TAG,
                "saveDownloadTask() is called, pkgName: " + key.pkgName
                        + ", url: " + key.url + ", filePath: " + key.filePath);

        UUSandboxLog.a(TAG, "before added, map size: " + map.size());
        long newId = save2Db(key, new DownloadValue(-1, -1));
        if (newId > 0) {
            // The row id is set on the key before it is stored, so later update2Db and
            // removeFromDb calls address the right row.
            key.id = newId;
            map.put(key, new DownloadValue(-1, -1));
            UUSandboxLog.a(TAG, "new download added to DB, id: " + newId);
        } else {
            UUSandboxLog.b(TAG, "save2Db failed, map size: " + map.size());
        }
        UUSandboxLog.a(TAG, "after added, map size: " + map.size());

        // kickOff reloads the map from the database, so the map ends up holding freshly loaded
        // keys rather than this instance.
        kickOff();
    }


    /**
     * 根据pkgName查找Policy，判断是否需要加密文件
     */
    private boolean needEncrypt(String pkgName) {
        // Returns true only when the app has a permission set with a file policy whose
        // isActiveForbidden is true. A missing permission or policy means a plain copy.
        SandboxPermission permission = ctrl.getStratManager().getPermission(pkgName);
        if (permission != null) {
            PermissionFile policy = (PermissionFile) permission.getPermission(PermissionType.File);
            if (policy != null) {
                return policy.isActiveForbidden();
            }
        }
        return false;
    }

    /**
     * A task with STATUS_SUCCESSFUL is deleted from the database and the map, then its file is
     * moved. A task with STATUS_FAILED is deleted without touching any file. Other statuses stay
     * for the next poll. Exceptions are logged and swallowed, so the caller still reschedules the
     * poll.
     */
    private void handleEncrypt() {
        try {
            for (Map.Entry<DownloadKey, DownloadValue> entry : map.entrySet()) {
                if (entry.getValue().status == DownloadManager.STATUS_SUCCESSFUL) {
                    String filePath = entry.getKey().filePath;
                    String fileName = getFileName(filePath);
                    // Removing the task before performEncrypt means isFilePathExist no longer
                    // finds this task's path when the background step finishes.
                    removeFromDb(entry.getKey().id);
                    map.remove(entry.getKey());
                    performEncrypt(filePath, fileName, entry.getKey().encrypt);
                } else if (entry.getValue().status == DownloadManager.STATUS_FAILED) {
                    UUSandboxLog.d(TAG,
                            "download task failed! remove from map: url: "
                                    + entry.getKey().url + ", filePath: " + entry.getKey().filePath
                                    + ", downloadId: " + entry.getValue().downloadId);
                    removeFromDb(entry.getKey().id);
                    map.remove(entry.getKey());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UUSandboxLog.b(TAG, e.getMessage());
        }
    }

    /**
     * Fetches the system service lazily and caches it; the method is synchronized so the lookup
     * happens once.
     */
    private synchronized DownloadManager getManager() {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) this.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    /**
     * 1.开启下载任务
     */
    private long performDownload(String url, String filePath) {
        // Returns the system download id, or -1 when the url or path is empty.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            UUSandboxLog.a(TAG, "performDownload(): param invalid!");
            return -1;
        }

        Uri srcUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        // Only the last segment of filePath is used, and the download lands in the staging
        // directory, not at filePath. For example, "/storage/emulated/0/Download/a.pdf" gives
        // "/a.pdf".
        request.setDestinationInExternalPublicDir(SANDBOX_DOWNLOAD_DIR, getFileName(filePath));
        request.setTitle(mContext.getResources().getString(R.string.uusandbox_downloading));
        request.setDescription(url.split("/")[url.split("/").length - 1]);
        // Restricted to Wi-Fi; on other networks the system holds the download, and polling keeps
        // reporting its non-final status.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        long downloadId = getManager().enqueue(request);
        UUSandboxLog.a(TAG,
                "performDownload(): url: " + url + ", filePath: " + filePath
                        + ", downloadId: " + downloadId);
        return downloadId;
    }

    /**
     * 2.开启文件加密
     */
    private void performEncrypt(String dst, String fileName, boolean encrypt) {
        // Moves a finished download from staging to dst. It copies directly when encrypt is false
        // and otherwise writes an encrypted copy on a background executor. Missing or directory
        // staging files end the call quietly.
        if (TextUtils.isEmpty(dst) || TextUtils.isEmpty(fileName)) {
            UUSandboxLog.d(TAG, "performEncrypt(): param invalid! just return");
            return;
        }

        // Rebuilds the same staging location that performDownload asked the system to write to.
        File tmp = new File(Environment.getExternalStorageDirectory(),
                SANDBOX_DOWNLOAD_DIR + File.separator + fileName);
        if (!tmp.exists() || tmp.isDirectory()) {
            UUSandboxLog.d(TAG, "download file not exist! fileName: " + fileName);
            return;
        }

        final File dstFile = new File(dst);
        // 不需要加密
        if (encrypt == false) {
            // The plain path copies the file and then deletes the staging file. On IOException the
            // staging file stays, and the task is already gone from the database and the map.
            try {
                UUSandboxLog.a(TAG,
                        "copy downloaded file to destination, without encryption: " + dst);
                FileUtils2.copyFile(tmp, dstFile, true, false);
                tmp.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 结束
            return;
        }

        // 需要加密
        FileInfo src = new FileInfo(tmp, dst);
        // src wraps the staging file and fileInfo wraps the destination; the parent directory must
        // exist before the FileOutputStream in the background task can open.
        File parent = dstFile.getParentFile();
        if (!parent.isDirectory() && (parent.mkdirs() == false)) {
            UUSandboxLog.b(TAG, "encrypted File's parent dir cannot be created!");
            return;
        }

        final FileInfo fileInfo = new FileInfo(dstFile, dst);
        UUSandboxLog.a(TAG,
                "start to encryptFile! file: " + fileName + ", dst: " + dst);
        // doInBackground runs on the Scheduler2 executor; onPostExecute runs back on the main
        // thread and reports the result.
        AsyncTask<FileInfo, Void, Integer> task = new AsyncTask<FileInfo, Void, Integer>() {
            static {
                Covode.recordClassIndex(190952);
            }

            // Returns 1 when the whole staging file has been written through the encrypting
            // stream, and -1 on any Throwable.
            @Override
            protected Integer doInBackground(FileInfo... params) {
                BufferedOutputStream dest = null;
                BufferedInputStream is = null;
                EncryptingOutputStream eos = null;
                try {
                    // params[1] is the destination and params[0] the staging source, matching the
                    // order passed to executeOnExecutor.
                    File f = params[1].getFile();
                    dest = new BufferedOutputStream(new FileOutputStream(f));
                    eos = new EncryptingOutputStream(dest, 4096);
                    is = new BufferedInputStream(new FileInputStream(params[0].getFile()));
                    int count;
                    byte[] data = new byte[4094];
                    // available() serves as the total size for the percentages shown below.
                    int available = is.available();

                    // 每写入约 10%（至少 20KB）提示一次进度
                    long ten = Math.max(is.available() * 10L / 100L, 20 * 1024);
                    // The threshold is 10% of the size or 20 KB, whichever is larger. For a
                    // 1,000,000-byte file it is 100,000 bytes; for a 100 KB file 10% is 10,240, so
                    // 20,480 is used instead.
                    int dataCount = 0;
                    int totalCount = 0;
                    while ((count = is.read(data)) != -1) {
                        eos.write(data, 0, count);
                        dataCount += count;
                        // Each time the running chunk passes the threshold, it is added to the
                        // total and a cumulative percent is shown. For example, 102,000 of
                        // 1,000,000 bytes shows "10%".
                        if (dataCount > ten) {
                            totalCount += dataCount;
                            ToastUtil.showToast(mContext, String.valueOf(totalCount * 100L / available + "%"), Toast.LENGTH_SHORT);
                            dataCount = 0;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    return -1;
                } finally {
                    IOUtils.closeQuietly(is);
                    IOUtils.closeQuietly(eos);
                }
                return 1;
            }

            // Shows a success or failure toast. On success the staging file is deleted only when
            // no tracked task still points at the same destination path.
            @Override
            protected void onPostExecute(Integer integer) {
                if (integer == 1) {
                    if (!isFilePathExist(fileInfo.getFilePath())) {
                        tmp.delete();
                    }
                    UUSandboxLog.a(TAG, "file encrypt finished, filePath: " + dst);
                    ToastUtil.showToast(mContext, R.string.encrypt_success);
                } else {
                    UUSandboxLog.a(TAG, "file encrypt failed, filePath: " + dst);
                    ToastUtil.showToast(mContext, R.string.encrypt_fail);
                }
            }
        };
        task.executeOnExecutor(Scheduler2.getInstance().getExecutor(), src, fileInfo);
    }

    /**
     * 调用DonwloadManager的方法查询任务下载状态
     */
    public void updateDownloadState() {
        // Polls all tracked tasks. Unstarted ones are enqueued first, then every id is queried in
        // one cursor. The new statuses go to the map and the database, handleEncrypt finishes
        // completed tasks, and another poll is scheduled 3 seconds later.
        if (map.isEmpty()) {
            UUSandboxLog.a(TAG, "updateDownloadState() is called, map is empty! just return!");
            return;
        }

        // 获取 downloadId 列表，并刷新数据库中的值
        ArrayList<Long> downloadIdList = new ArrayList<>();
        // A downloadId of -1 means never enqueued. Such a task is started now and recorded with
        // status 0; put replaces only the value of an existing key.
        for (Map.Entry<DownloadKey, DownloadValue> entry : map.entrySet()) {
            long downloadId = entry.getValue().downloadId;
            // 尚未开始下载的任务：开启下载并更新数据库
            if (downloadId == -1) {
                downloadId = performDownload(entry.getKey().url, entry.getKey().filePath);
                DownloadValue downloadValue = new DownloadValue(downloadId, 0);
                map.put(entry.getKey(), downloadValue);
                update2Db(entry.getKey(), downloadValue);
            }
            arrayListAdd(downloadIdList, downloadId);
        }

        // The boxed ids are copied into a long[] because setFilterById takes primitive longs.
        long[] ids = new long[downloadIdList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = downloadIdList.get(i);
        }

        // Query Downloads from DownloadManager
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(ids);
        Cursor cursor = null;
        Map<Long, Integer> statusMap = new HashMap<>();

        try {
            cursor = getManager().query(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));

                    if (status == DownloadManager.STATUS_FAILED) {
                        // The failure reason is only logged; the status stored below drives
                        // removal.
                        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        UUSandboxLog.a(TAG,
                                "download failed! downloadId: " + id + ",  FAIL-REASON: " + reason);
                    }
                    statusMap.put(id, status);
                }
            }
        } finally {
            // The cursor is closed even when a column lookup throws.
            IOUtils.closeQuietly(cursor);
        }

        // 未查询到任何状态时，延时后再次查询
        if (statusMap.isEmpty()) {
            // When the system returns no rows for these ids, statuses are left as they are and the
            // query is retried in 3 seconds.
            Message msg = mHandler.obtainMessage(MSG_CIRCULATE_CHECK);
            mHandler.sendMessageDelayed(msg, 3000);
            return;
        }

        // 遍历 Map 并存储最新的下载状态
        for (Map.Entry<DownloadKey, DownloadValue> entry : map.entrySet()) {
            // Only ids the system returned are updated; tasks absent from the result keep their
            // previous status.
            DownloadValue value = entry.getValue();
            if (statusMap.containsKey(value.downloadId)) {
                DownloadValue newValue = new DownloadValue(value.downloadId, statusMap.get(value.downloadId));
                map.put(entry.getKey(), newValue);
                update2Db(entry.getKey(), newValue);
            }
        }
        UUSandboxLog.a(TAG, "after Update download Status, map: " + map);

        handleEncrypt();

        // Keeps the loop going every 3 seconds. It ends only when a poll finds the map empty.
        Message msg = mHandler.obtainMessage(MSG_CIRCULATE_CHECK);
        mHandler.sendMessageDelayed(msg, 3000);
    }

    private void kickOff() {
        // Cancels any pending poll, then reset reloads from the database and starts one new poll.
        if (mHandler.hasMessages(MSG_CIRCULATE_CHECK)) {
            mHandler.removeMessages(MSG_CIRCULATE_CHECK);
        }

        reset();
    }

    private String getFileName(String filePath) {
        // Keeps the last "/" in the result, so "/a/b/c.apk" becomes "/c.apk". File callers join it
        // to a directory without adding a separator.
        return filePath.substring(filePath.lastIndexOf("/"), filePath.length());
    }

    // *********************** Private Functions (End) *****************************//

    // ********************* 内部类 (Start) *********************** //
    public class DownloadKey {
        /**
         * Identifies one task. id starts at -1 and is reassigned after the row is inserted; the
         * other fields are set once in the constructor.
         */
        public long id;
        public String pkgName;
        public String url;
        public String filePath;
        public boolean encrypt;

        static {
            Covode.recordClassIndex(190954);
        }

        public DownloadKey(long id, String pkgName, String url, String filePath, boolean encrypt) {
            this.id = id;
            this.pkgName = pkgName;
            this.url = url;
            this.filePath = filePath;
            this.encrypt = encrypt;
        }

        /**
         * Two keys are equal only when all five fields match, including the row id.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof DownloadKey)) {
                return false;
            }

            DownloadKey another = (DownloadKey) obj;
            if ((another.id != this.id) || !another.pkgName.equals(this.pkgName)
                    || !another.url.equals(this.url) || !another.filePath.equals(this.filePath)
                    || (another.encrypt != this.encrypt)) {
                return false;
            }

            return true;
        }

        @Override
        public String toString() {
            return "id -> " + this.id + ", pkgName -> " + this.pkgName
                    + ", url -> " + this.url + ", filePath: " + this.filePath + ", encrypt: " + this.encrypt;
        }
    }

    /**
     * status holds a DownloadManager status code, -1 before the first query, or 0 right after the
     * task is enqueued.
     */
    public class DownloadValue {
        public long downloadId;
        public int status;

        static {
            Covode.recordClassIndex(190955);
        }

        public DownloadValue(long downloadId, int status) {
            this.downloadId = downloadId;
            this.status = status;
        }

        /**
         * Equal only when both the download id and the status match.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof DownloadValue)) {
                return false;
            }

            DownloadValue another = (DownloadValue) obj;

            if (!((another.downloadId == this.downloadId) && (another.status == this.status))) {
                return false;
            }

            return true;
        }

        @Override
        public String toString() {
            return "downloadId -> " + this.downloadId + ", status -> " + this.status;
        }
    }

    /**
     * Dispatches poll and add-task messages to updateDownloadState and saveDownloadTask on the
     * main looper.
     */
    private class DownloadHandler extends Handler {
        static {
            Covode.recordClassIndex(190953);
        }

        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CIRCULATE_CHECK:
                    UUSandboxLog.a(TAG, "handler: MSG_CIRCULATE_CHECK");
                    updateDownloadState();
                    break;

                case MSG_ADD_DOWNLOAD_TASK:
                    DownloadKey key = (DownloadKey) msg.obj;
                    saveDownloadTask(key);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Pairs a File with a path string so that both can be handed to the background encryption
     * task.
     */
    public class FileInfo {
        public File file;
        public String filePath;

        static {
            Covode.recordClassIndex(190956);
        }

        public FileInfo(File file, String filePath) {
            this.file = file;
            this.filePath = filePath;
        }

        public File getFile() {
            return file;
        }

        public String getFilePath() {
            return filePath;
        }
    } // ********************* 内部类 (END) *********************** //

    // **************** ActionObserver 方法集合（Start） *********************** //
    @Override
    public void onCreate(Handler handler) {
        // Registers for login events and loads any stored tasks so that unfinished downloads
        // resume polling.
        super.onCreate(handler);
        actionManager.register(LoginEvent.class, this);
        reset();
    }

    @Override
    public void update(ActionObservable o, Object arg) {
        // Only login actions whose isLogin is true reload the tasks; other actions and other
        // observables are ignored.
        if (o instanceof LoginEvent) {
            LoginEvent.LoginAction action = (LoginEvent.LoginAction) arg;
            if (action.isLogin()) {
                UUSandboxLog.a(TAG, "LoginAction is coming!");
                reset();
            }
        }
    }
    // **************** ActionObserver 方法集合（END） *********************** //
}

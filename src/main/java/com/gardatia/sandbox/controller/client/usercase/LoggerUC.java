/*
 * Collects diagnostic log records reported by sandboxed apps, stores each as a parcel-serialized
 * file in the controller's "logger" storage directory, broadcasts it to an observer and prunes the
 * stored files from time to time. A JSON-based LogConfig sets the debug level, an active time
 * window and per-app logger permissions; it is saved to a config file and reapplied when it
 * changes. Log archives are built by pulling each app's zip through a content provider or a
 * profile-binder channel into a cache directory, then zipping the chosen log directories into one
 * timestamped file. initLogConfig must run before checkSdkLogConfig or flushLogger, because both
 * read sLogConfig without a null check.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.android.emm.uunetprotocol.base.PathUtil2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.file.ZipArchiver;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionLogger;
import com.gardatia.sandbox.controller.client.ClientEventAdapter;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.base.UHandler;
import com.gardatia.sandbox.controller.model.EntranceManager;
import com.gardatia.sandbox.controller.model.ZLogger;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoggerUC {

    /**
     * The active configuration. It is null until initLogConfig or setLoggerConfig assigns it, and
     * it is replaced as a whole rather than edited.
     */
    private static LogConfig sLogConfig;
    /**
     * Counts records added through addRecord. It decides when stored record files are pruned.
     */
    private static int sRecordCount = 0;
    /**
     * Lazily created on first use by getLoggerDir, and recreated on disk if the directory
     * disappears.
     */
    private static File sLoggerDir;
    /**
     * Holds per-app zips pulled from providers before they are archived. It is created lazily
     * under sLoggerDir.
     */
    private static File sLoggerCacheZipDir;

    static {
        Covode.recordClassIndex(190875);
    }

    public static void addRecord(String pkg, Bundle bundle) {
        final String name = bundle.getString("file");
        final LoggerRecordUC record = new LoggerRecordUC(pkg)
                .setType(bundle.getString("name"))
                .setFileName(name)
                .setLevel(bundle.getInt("level"))
                .setErrCode(bundle.getInt("errCode"))
                .setErrMessage(bundle.getString("errMsg"));
        // file
        File file = new File(getFile(name, ".vpcl"));
        // Canonical resolution rejects names that escape the logger directory, for example "../x".
        // This check happens before anything is written.
        if (!isInsideDir(new File(ControllerContext.getVsaSdcardPath("logger")), file)) {
            UUSandboxLog.b("LoggerUC", "addRecord invalid file name");
            return;
        }
        byte[] record_bytes = record.toBytes();
        FileUtils2.writeBytesToFile2(file, record_bytes);
        // notify data
        notifyVsaObserver(142, record_bytes);

        // The pre-increment yields 1, 11, 21 and so on, whose remainder mod 10 is 1. Pruning
        // therefore runs on the first record and on every tenth after it. The returned list is
        // ignored here; only getRecords' deletions matter.
        if (1 == ++sRecordCount % 10) {
            getRecords();
        }
    }

    /**
     * Both paths are canonicalized, so ".." and symlinks are resolved before the prefix test. A
     * trailing separator is added to the base so that a sibling such as "logger2" does not count
     * as inside "logger". The directory itself also counts as not inside. Any IOException yields
     * false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * An expired config, or one whose vsa module bit is cleared, is swapped for the default.
     * Config level 3 maps to setLoggerLevel(2), which turns DEBUG on; any other level maps to 1,
     * which turns it off. Both handler timers are then re-armed from the resulting config.
     */
    public static void checkSdkLogConfig() {
        // check log config
        if (!sLogConfig.isSdkLogEnable()) {
            sLogConfig = LogConfig.createDefaultConfig();
        }
        setLoggerLevel(sLogConfig.getLevel() == 3 ? 2 : 1);
        ZLogger.setLevel(sLogConfig.getLevel());

        // check timer
        sendLoggerCheckMsg();
        // flush timer
        sendFlushMsg();
    }

    /**
     * Asks the app's log provider to delete its zip. Apps on the binder protocol go through
     * ProtocolSender, and all others go through the local ContentResolver. Any failure is only
     * logged.
     */
    private static void delAppLoggerZip(String pkg) {
        try {
            final Uri uri = getAppLoggerZipUri(pkg);
            final Bundle bundle = new Bundle();
            bundle.putString("u2adlogzip", "");
            if (EntranceManager.isApopSupportApp(pkg)) {
                ProtocolSender.sendToBinderForDelete(pkg, uri, "u2adlogzip", new String[0]);
            } else {
                AppEnv.getContext().getContentResolver().delete(uri, "u2adlogzip", new String[0]);
            }
        } catch (Throwable e) {
            UUSandboxLog.a("LoggerUC", e);
        }
    }

    /**
     * The flush timer is re-armed only while the config window is active. Otherwise the periodic
     * flush stops until checkSdkLogConfig runs again.
     */
    public static void flushLogger() {
        ZLogger.flush();
        if (sLogConfig.isSdkLogEnable()) {
            sendFlushMsg();
        }
    }

    /**
     * Each sandbox app's zip is written to "<path>/<pkg>.zip". Per-app errors are caught inside
     * getAppLoggerZip, so only a failure in getAppList ends the loop early.
     */
    private static void getAllAppLoggerZip(String path) {
        try {
            final List<String> appList = SandboxAppManager.getAppList();
            for (String pkg : appList) {
                String zipFile = path + File.separator + pkg + ".zip";
                getAppLoggerZip(pkg, zipFile);
            }
        } catch (Throwable e) {
            UUSandboxLog.a("LoggerUC", e);
        }

    }

    /**
     * Binder-protocol apps yield one zip per profile uid returned by fetchProfileBinders. A null
     * map fetches nothing. Other apps use uid 0 and the unchanged destination name.
     */
    private static void getAppLoggerZip(final String pkg, final String destFile) {
        try {
            if (EntranceManager.isApopSupportApp(pkg)) {
                Map<IBinder, Integer> binderMap = ProtocolBundleable.fetchProfileBinders(pkg, pkg);
                if (binderMap == null) {
                    return;
                }
                for (Integer uid : binderMap.values()) {
                    String tmpPath = transferLogProfileName(destFile, uid);
                    getAppLoggerZip(pkg, uid, tmpPath);
                }
            } else {
                getAppLoggerZip(pkg, 0, destFile);
            }
        } catch (Throwable e) {
            UUSandboxLog.a("LoggerUC", e);
        }
    }

    /**
     * Opens the provider's zip read-only and copies it over destFile. A null descriptor leaves
     * destFile untouched. The finally block closes both streams and the descriptor on every path,
     * including failure.
     */
    private static void getAppLoggerZip(final String pkg, int uid, final String destFile) {
        ParcelFileDescriptor fd = null;
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            Uri uri = getAppLoggerZipUri(pkg);
            if (EntranceManager.isApopSupportApp(pkg)) {
                fd = ProtocolSender.openFileDescriptor(pkg, uid, uri, "r");
            } else {
                fd = AppEnv.getContext().getContentResolver().openFileDescriptor(uri, "r");
            }
            if (fd != null) {
                fi = new FileInputStream(fd.getFileDescriptor());
                fo = new FileOutputStream(destFile);
                FileUtils2.copyStream(fi, fo);
            }
        } catch (Throwable e) {
            UUSandboxLog.a("LoggerUC", e);
        } finally {
            FileUtils2.closeQuietly(fi);
            FileUtils2.closeQuietly(fo);
            FileUtils2.closeQuietly(fd);
        }
    }

    private static Uri getAppLoggerZipUri(String pkg) {
        return Uri.parse("content://" + AppEnv.getVSAAppZpvdAuthority(pkg)
                + File.separator + "u2aglogzip");
    }

    private static File getConfigJsonFile() {
        return new File(PathUtil2.getBaseDir(AppEnv.getContext()), "logger_config.json");
    }

    /**
     * Builds the path without any check on fileName. Callers that take names from outside, such as
     * addRecord, validate the result with isInsideDir.
     */
    public static String getFile(String fileName, String fileExt) {
        return ControllerContext.getVsaSdcardPath("logger") + File.separator + fileName + fileExt;
    }

    /**
     * The package comes from "g_pkg". A null bundle returns null without building any archive.
     */
    public static String getLogZipFile(final Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String pkg = bundle.getString("g_pkg");
        return getLogZipFile(pkg);
    }

    /**
     * An empty package gathers logs for every app. Otherwise it takes that app's own external
     * ".uucache/log" directory, if present, plus the zip pulled from its provider. The pulled-zip
     * cache directory is always part of the archive. The return value is the zip path from
     * zipLogger, or null.
     */
    public static String getLogZipFile(String pkg) {
        final List<String> destPath = new ArrayList<>();
        if (TextUtils.isEmpty(pkg)) {
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a("LoggerUC", "get all log");
            }
            loadLoggerDirs(destPath);
        } else {
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a("LoggerUC", "get log: " + pkg);
            }
            //main log save path
            File logDir = new File(AppEnv.getSdcardRootPath() + "/Android/data/" + pkg + "/.uucache/log");
            if (logDir.exists()) {
                destPath.add(logDir.getAbsolutePath());
            }
            String zipDest = getLoggerCacheZipDir() + File.separator + pkg + ".zip";
            // Prevents a package value such as "../foo" from placing the pulled zip outside the
            // cache directory.
            if (isInsideDir(getLoggerCacheZipDir(), new File(zipDest))) {
                getAppLoggerZip(pkg, 0, zipDest);
            }
        }
        destPath.add(getLoggerCacheZipDir().getAbsolutePath());
        if (destPath.size() <= 0) {
            UUSandboxLog.b("LoggerUC", "getLogZipFile empty");
            return null;
        }

        String zipPath = zipLogger(destPath);
        FileUtils2.checkDirectoryDeletable(getLoggerCacheZipDir());
        return zipPath;
    }

    /**
     * Callers rely on getting a directory that exists. It is recreated each call if something has
     * removed it.
     */
    private static File getLoggerCacheZipDir() {
        if (sLoggerCacheZipDir == null) {
            sLoggerCacheZipDir = new File(getLoggerDir() + "/app");
        }
        if (!sLoggerCacheZipDir.exists()) {
            sLoggerCacheZipDir.mkdirs();
        }
        return sLoggerCacheZipDir;
    }

    /**
     * The directory sits at "<external Android data path>/.uucache/logger". Both the cache
     * directory and the final archives are placed here.
     */
    private static File getLoggerDir() {
        //main log save path
        if (sLoggerDir == null) {
            sLoggerDir = new File(AppEnv.getSdcardAndroidDataPath() + "/.uucache/logger");
        }
        if (!sLoggerDir.exists()) {
            sLoggerDir.mkdirs();
        }
        return sLoggerDir;
    }

    /**
     * The listFiles filter is used as a visitor: every branch returns false, so the array stays
     * empty and all the work is side effects. A ".vlog" whose ".vpcl" parses is kept and its
     * record collected, and an unreadable pair is deleted. Once 40 records are collected, further
     * ".vlog" and ".vpcl" files are deleted. Which files survive past the cap depends on listing
     * order. Files with other extensions are never touched.
     */
    private static List<LoggerRecordUC> getRecords() {
        final List<LoggerRecordUC> records = new ArrayList<>();
        try {
            File folder = new File(ControllerContext.getVsaSdcardPath("logger"));
            folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    File f = new File(dir, name);
                    if (name.endsWith(".vlog")) {
                        if (records.size() < 40) {
                            // Subtracting 5 strips ".vlog", so "a.vlog" leads to "a.vpcl".
                            String pclName = name.substring(0, name.length() - 5) + ".vpcl";
                            File pclFile = new File(dir, pclName);
                            LoggerRecordUC record = LoggerRecordUC.create(FileUtils2.readSmallFileBytes(pclFile));
                            if (record != null) {
                                // files not deleted
                                records.add(record);
                                return false;
                            }
                            // Deletes the unparsable metadata file. Falling through to the delete
                            // below also removes its ".vlog", so no half-pair remains.
                            pclFile.delete();
                        }
                    } else if (name.endsWith(".vpcl")) {
                        // Below the cap, a ".vpcl" is kept only if its ".vlog" exists. An orphan,
                        // or any ".vpcl" past the cap, falls through to deletion.
                        if (records.size() < 40) {
                            String vlogName = name.substring(0, name.length() - 5) + ".vlog";
                            if (new File(dir, vlogName).exists()) {
                                // files not deleted
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }
                    f.delete();
                    return false;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return records;
    }

    /**
     * The method is a numeric string; a non-numeric value makes Integer.parseInt throw to the
     * caller. Branches that complete add "g_err_code" 0. Early returns, such as no records or an
     * unknown code, leave the key absent. 14200 returns all kept records, marshalled by
     * LoggerRecordUC.toBytes(List), under "g_return".
     */
    public static Bundle handleProviderCall(String method, Bundle bundle) {
        Bundle result = new Bundle();
        switch (Integer.parseInt(method)) {
            case 14200:

                List<LoggerRecordUC> logs = getRecords();
                if (null == logs || logs.isEmpty()) {
                    return result;
                }
                byte[] logBytes = LoggerRecordUC.toBytes(logs);
                if (logBytes == null) {
                    return result;
                }
                result.putByteArray("g_return", logBytes);
                break;
            case 14201:
                if (!setLoggerLevel(bundle.getInt("g_val"))) {
                    result.putInt("g_err_code", -10);
                    return result;
                }
                break;
            case 14202:

                bundle.getInt("g_val");
                break;
            default:
                return result;
        }
        result.putInt("g_err_code", 0);
        return result;
    }

    /**
     * The saved JSON is used only if it parses and its window is active; otherwise the default
     * config applies. ZLogger.setAllMode(true) is set before checkSdkLogConfig, which then applies
     * levels and starts both timers.
     */
    public static void initLogConfig() {
        LogConfig config = null;
        String configJson = readConfigFromFile();
        if (!TextUtils.isEmpty(configJson)) {
            config = LogConfig.createFormJson(configJson);
        }
        if (config == null || !config.isSdkLogEnable()) {
            config = LogConfig.createDefaultConfig();
        }
        sLogConfig = config;
        ZLogger.setAllMode(true);
        checkSdkLogConfig();
        Log.e("LoggerUC", "level: " + sLogConfig.getLevel());
    }

    /**
     * The first source is the grandparent of the external cache dir, which is the shared
     * "Android/data" directory. Each package directory there that holds ".uucache/log" is added,
     * and the two fixed sdcard roots are filtered the same way. Any exception skips the remaining
     * directory sources, but the per-app zip pull after the catch still runs.
     */
    private static void loadLoggerDirs(List<String> destPath) {
        //main log save path
        try {
            File uuAppDir = AppEnv.getContext().getExternalCacheDir().getParentFile().getParentFile();
            FileFilter fileFilter = new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file.isDirectory()) {
                        File logDir = new File(file, ".uucache/log");
                        return logDir.exists();
                    }
                    return false;
                }
            };
            File[] uuDirs = uuAppDir.listFiles(fileFilter);
            if (uuDirs != null) {
                for (File f : uuDirs) {
                    destPath.add(f.getAbsolutePath() + File.separator + ".uucache/log");
                }
            }
            // vsa log
            uuDirs = new File("/sdcard/gardatia/zlogger").listFiles(fileFilter);
            if (uuDirs != null) {
                for (File f : uuDirs) {
                    destPath.add(f.getAbsolutePath() + File.separator + ".uucache/log");
                }
            }

            // get download log
            uuDirs = new File("/sdcard/Download/.zlogger").listFiles(fileFilter);
            if (uuDirs != null) {
                for (File f : uuDirs) {
                    destPath.add(f.getAbsolutePath() + File.separator + ".uucache/log");
                }
            }

            // get controller log
            File controllerDir = AppEnv.getContext().getExternalCacheDir().getParentFile();
            destPath.add(controllerDir.getAbsolutePath() + File.separator + ".uucache" + File.separator + "log");

        } catch (Throwable e) {
            UUSandboxLog.a("LoggerUC", e);
        }

        // Zips are pulled before the cache directory is added, so the archive includes the freshly
        // copied per-app zips.
        getAllAppLoggerZip(getLoggerCacheZipDir().getAbsolutePath());
        destPath.add(getLoggerCacheZipDir().getAbsolutePath());
    }

    /**
     * Runs only in self-control mode. The extras are in seconds: timeStart is epoch seconds, and
     * timeLen and timeGap are durations.
     */
    private static void notifyNewLoggerConfig(LogConfig logConfig) {
        if (!AppEnv.isModeSelfControl()) {
            return;
        }
        Log.e("LoggerUC", "logger perm changed: " + logConfig.toString());
        final String action = "com.ixvitro.action.logger.change";
        Intent cmdIntent = new Intent(action);
        cmdIntent.putExtra("timeStart", logConfig.getTimeStart());
        cmdIntent.putExtra("timeLen", logConfig.getTimeLen());
        cmdIntent.putExtra("timeGap", logConfig.getTimeGap());
        AppEnv.getContext().sendBroadcast(cmdIntent);
    }

    /**
     * The action name gets the command number appended, so 142 gives "com.gardatia.vsa.CALL_142".
     * setPackage limits delivery to the controller's own package. Failures are printed and
     * swallowed.
     */
    private static void notifyVsaObserver(int cmd, byte[] bytes) {
        try {
            String action = "com.gardatia.vsa.CALL_" + cmd;
            Intent statusIntent = new Intent(action);
            statusIntent.putExtra("g_notify", bytes);
            statusIntent.setPackage(ControllerContext.getCtrl().getContext().getPackageName());
            ControllerContext.getCtrl().getContext().sendBroadcast(statusIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static String readConfigFromFile() {
        return FileUtils2.readFileToString(getConfigJsonFile());
    }

    /**
     * Stores the raw JSON, not the clamped LogConfig. Clamping and the default fallback are
     * therefore reapplied each time initLogConfig loads it.
     */
    private static boolean saveConfigToFile(String config) {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        return FileUtils2.writeStringToFile2(getConfigJsonFile(), config);
    }

    /**
     * Removing message 2 first keeps at most one pending flush. The gap is in seconds, so a gap of
     * 180 schedules 180000 ms.
     */
    private static void sendFlushMsg() {
        UHandler.remove(2);
        UHandler.sendMessage(2, sLogConfig.getTimeGap() * 1000);
    }

    /**
     * Fires 10 seconds after the window ends, so checkSdkLogConfig sees it as expired. For
     * example, 3600 s left gives (3600 + 10) * 1000 = 3610000 ms. The arithmetic is long because
     * getLeftTime returns long.
     */
    private static void sendLoggerCheckMsg() {
        UHandler.remove(1);
        UHandler.sendMessage(1, (sLogConfig.getLeftTime() + 10) * 1000);
    }

    /**
     * A missing "log_config_json" key defaults to "", which returns false.
     */
    public static boolean setLoggerConfig(Bundle data) {
        if (data == null) {
            return false;
        }
        String configJson = data.getString("log_config_json", "");
        return setLoggerConfig(configJson);
    }

    /**
     * Returns false only for empty or unparsable JSON. It returns true when the config is
     * unchanged, when it is applied, and also when a later step throws. A disabled config becomes
     * the default before comparison. Broadcasting happens before sLogConfig is swapped. The swap
     * must come before checkSdkLogConfig and setAppsPerm, because both read sLogConfig.
     */
    public static boolean setLoggerConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return false;
        }
        try {
            LogConfig config = LogConfig.createFormJson(configJson);
            if (config == null) {
                return false;
            }
            if (!config.isSdkLogEnable()) {
                config = LogConfig.createDefaultConfig();
            }
            if (config.isEqual(sLogConfig)) {
                Log.d("LoggerUC", "log config not changed :" + config.toString());
                return true;
            }
            notifyNewLoggerConfig(config);

            sLogConfig = config;
            // save config
            saveConfigToFile(configJson);
            // check config
            checkSdkLogConfig();

            // for app
            sLogConfig.setAppsPerm();

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Error, warn and info logging are always switched on. DEBUG is on for any level except 1, so
     * checkSdkLogConfig's value 2 enables it.
     */
    public static boolean setLoggerLevel(int level) {
        //日志维度
        UUSandboxLog.ERROR = true;
        UUSandboxLog.WARN = true;
        UUSandboxLog.INFO = true;
        UUSandboxLog.DEBUG = (1 != level);
        return true;
    }

    /**
     * A null or 0 uid returns the path unchanged. Otherwise the uid goes before the last
     * extension, so "/c/app/com.a.zip" with uid 10 becomes "/c/app/com.a10.zip". Exceptions yield
     * null.
     */
    private static String transferLogProfileName(String path, Integer uid) {

        if (uid == null || uid == 0) {
            return path;
        }
        String result = null;
        try {
            String ext = "";
            int extIndex = path.lastIndexOf(".");
            if (extIndex > 0) {
                ext = path.substring(extIndex);
                path = path.substring(0, extIndex);
            }

            result = path + uid + ext;
        } catch (Throwable e) {
            UUSandboxLog.a("LoggerUC", e);
        }

        return result;
    }

    /**
     * The archive goes to "<loggerDir>/zlogger_<currentTimeMillis>.zip". The listener callbacks do
     * nothing. The count returned by ZipArchiver.zipFiles decides the outcome: above zero the path
     * is returned, otherwise the zip file is deleted and null is returned.
     */
    public static String zipLogger(List<String> sources) {
        File zip = new File(getLoggerDir().getAbsolutePath() + "/zlogger_" + System.currentTimeMillis() + ".zip");
        int count = ZipArchiver.zipFiles(sources, zip.getAbsolutePath(), 9, false, false, false, true, new ZipArchiver.ZipProgressListener() {

            @Override
            public void onEnd(String zipFile) {

            }

            @Override
            public void onError(int idx, Throwable t) {

            }

            @Override
            public int onStart(String zipFile, boolean starting) {
                return 0;
            }
        });
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.a("LoggerUC", "zipCnt: " + count);
        }

        if (count > 0) {
            return zip.getAbsolutePath();
        } else {
            zip.delete();
            return null;
        }
    }

    /**
     * A log record held as a string-keyed map and serialized with Parcel.writeMap. Its keys are
     * "app", "time", "name", "file", "level", "errCode" and "errMsg". The same bytes are stored in
     * ".vpcl" files and sent in broadcasts.
     */
    public static class LoggerRecordUC implements Parcelable {
        static {
            Covode.recordClassIndex(190880);
        }

        public static final Creator<LoggerRecordUC> CREATOR = new Creator<LoggerRecordUC>() {
            @Override
            public LoggerRecordUC createFromParcel(Parcel in) {
                return new LoggerRecordUC(in);
            }

            @Override
            public LoggerRecordUC[] newArray(int size) {
                return new LoggerRecordUC[size];
            }
        };
        /**
         * Values are Strings or Integers put by the setters and the constructor. The map is
         * publicly mutable.
         */
        public final Map<String, Object> mMap = new HashMap<>();

        /**
         * Reads the map with HashMap's class loader, which can resolve the String and Integer
         * values the setters store.
         */
        private LoggerRecordUC(Parcel in) {
            in.readMap(mMap, HashMap.class.getClassLoader());
        }

        /**
         * Stores the creation time as a decimal string of epoch milliseconds, not as a number.
         */
        public LoggerRecordUC(String pkg) {
            mMap.put("app", pkg);
            mMap.put("time", String.valueOf(System.currentTimeMillis()));
        }

        /**
         * Reverses toBytes(). Null input or any unmarshalling error returns null, and the Parcel
         * is recycled in every case.
         */
        public static LoggerRecordUC create(byte[] bytes) {
            if (bytes == null) {
                return null;
            }
            Parcel parcel = null;
            try {
                parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                return CREATOR.createFromParcel(parcel);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (parcel != null) {
                    parcel.recycle();
                }
            }
            return null;
        }

        /**
         * The layout is a leading int count followed by each record's map. That differs from the
         * single-record bytes create() reads, so readers must consume the count first.
         */
        public static byte[] toBytes(List<LoggerRecordUC> records) {
            if (records == null) {
                return null;
            }
            Parcel parcel = null;
            try {
                parcel = Parcel.obtain();
                parcel.writeInt(records.size());
                for (LoggerRecordUC r : records) {
                    r.writeToParcel(parcel, 0);
                }
                return parcel.marshall();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (parcel != null) {
                    parcel.recycle();
                }
            }
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public LoggerRecordUC setErrCode(int code) {
            mMap.put("errCode", code);
            return this;
        }

        public LoggerRecordUC setErrMessage(String msg) {
            mMap.put("errMsg", msg);
            return this;
        }

        /**
         * Appends ".vlog", so "crash1" is recorded as "crash1.vlog", the log file paired with
         * "crash1.vpcl".
         */
        public LoggerRecordUC setFileName(String name) {
            mMap.put("file", name + ".vlog");
            return this;
        }

        public LoggerRecordUC setLevel(int level) {
            mMap.put("level", level);
            return this;
        }

        /**
         * A null or empty type falls back to "vsa".
         */
        public LoggerRecordUC setType(String name) {
            mMap.put("name", TextUtils.isEmpty(name) ? "vsa" : name);
            return this;
        }

        public byte[] toBytes() {
            Parcel parcel = null;
            try {
                parcel = Parcel.obtain();
                this.writeToParcel(parcel, 0);
                return parcel.marshall();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (parcel != null) {
                    parcel.recycle();
                }
            }
            return null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeMap(mMap);
        }

    }

    /**
     * Times are in seconds, and mTimeStart is epoch seconds. Bit 0 of mVsaModule enables logging.
     * mVsaListType chooses how mVsaAppList is applied in setAppsPerm.
     */
    private static class LogConfig {
        private int mVer;
        private long mTimeStart;
        private int mTimeLen;
        private int mTimeGap;
        private int mLevel;
        private int mVsaModule;
        private int mVsaListType;
        private final List<String> mVsaAppList = new ArrayList<>();

        static {
            Covode.recordClassIndex(190879);
        }

        /**
         * Builds a PermissionLogger from this config for each package: Forbidden when isStateOn,
         * Allow otherwise. It is skipped when equal to the current permission. Otherwise it is
         * applied as a JSON strategy made by text substitution into a template. Per-package
         * exceptions are caught so the loop continues.
         */
        private void changeLoggerPerm(List<String> statePkgList, boolean isStateOn) {
            if (statePkgList == null || statePkgList.isEmpty()) {
                return;
            }
            for (String pkg : statePkgList) {
                try {
                    PermissionLogger oriPerm = (PermissionLogger) ControllerContext.getCtrl().getPermission(pkg)
                            .getPermission(PermissionType.Logger);
                    PermissionLogger perm = new PermissionLogger(mLevel, mTimeStart, mTimeLen, mTimeGap, mVsaModule);
                    perm.setControl(isStateOn ? PermissionControl.Forbidden : PermissionControl.Allow);
                    if (perm.equals(oriPerm)) {
                        Log.d("LoggerUC", "changeLoggerPerm " + pkg + "not changed");
                        continue;
                    }
                    Log.d("LoggerUC", "changeLoggerPerm " + pkg + ", " + (isStateOn ? "enable" : "disable"));
                    String permJson = "{\"content\":{\"desc\":\"app-permission\",\"ver\":1,\"app\":{\"pkg\":\"uu_pkg\"},\"permission\":{\"logger\":logger_perm}}}"
                            .replace("uu_pkg", pkg)
                            .replace("logger_perm", perm.writeJson().toString());
                    AppPermUC.setStrategy(ClientEventAdapter.getContext(), permJson, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * The default starts now and lasts 365 days with a 60 s gap. mVsaModule 1 sets bit 0, so
         * isSdkLogEnable is true right away. This length is not subject to the one-day clamp
         * applied to JSON configs.
         */
        public static LogConfig createDefaultConfig() {
            LogConfig config = new LogConfig();
            config.mLevel = 4;
            config.mTimeStart = System.currentTimeMillis() / 1000;
            config.mTimeLen = (int) (TimeUnit.DAYS.toSeconds(365));
            config.mTimeGap = 60;
            config.mVsaModule = 1;
            return config;
        }

        /**
         * The keys "ver", "level", "time" (with "start", "len", "gap") and "modules" are required;
         * a missing key throws, and the method returns null. The start arrives in milliseconds and
         * is stored in seconds. A len above 86400 is clamped to 86400, and a negative len becomes
         * 1800. A gap that is negative or larger than len becomes 180. For example, len 100000
         * with gap 200000 gives len 86400 and gap 180.
         */
        public static LogConfig createFormJson(String configJson) {
            try {
                LogConfig config = new LogConfig();
                JSONObject content = new JSONObject(configJson);
                config.mVer = content.getInt("ver");
                config.mLevel = content.getInt("level");
                JSONObject time = content.getJSONObject("time");
                config.mTimeStart = time.getLong("start") / 1000;
                config.mTimeLen = time.getInt("len");
                if (config.mTimeLen > TimeUnit.DAYS.toSeconds(1)) {
                    config.mTimeLen = (int) TimeUnit.DAYS.toSeconds(1);
                } else if (config.mTimeLen < 0) {
                    config.mTimeLen = (int) TimeUnit.MINUTES.toSeconds(30);
                }
                config.mTimeGap = time.getInt("gap");
                if (config.mTimeGap < 0 || config.mTimeGap > config.mTimeLen) {
                    config.mTimeGap = (int) TimeUnit.MINUTES.toSeconds(3);
                }
                // Only the first module with key "vsa" is read. Without one, mVsaModule stays 0
                // and isSdkLogEnable is false, so callers substitute the default config.
                JSONArray modules = content.getJSONArray("modules");
                for (int i = 0; i < modules.length(); i++) {
                    JSONObject mod = modules.getJSONObject(i);
                    String mod_key = mod.getString("key");
                    if (TextUtils.equals(mod_key, "vsa")) {
                        config.mVsaModule = mod.getInt("sub-modules");
                        config.mVsaListType = mod.getInt("lst-bw");
                        JSONArray pkgList = mod.getJSONArray("lst-app");
                        for (int j = 0; j < pkgList.length(); j++) {
                            String pkg = pkgList.getString(j);
                            if (!TextUtils.isEmpty(pkg)) {
                                config.mVsaAppList.add(pkg);
                            }
                        }
                        break;
                    }
                }

                return config;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Seconds left in the window, negative once it has passed. With start 1000, len 600 and
         * now 1300, the result is 300.
         */
        public long getLeftTime() {
            return (mTimeStart + mTimeLen - System.currentTimeMillis() / 1000);
        }

        public int getLevel() {
            return mLevel;
        }

        public int getTimeGap() {
            return mTimeGap;
        }

        public int getTimeLen() {
            return mTimeLen;
        }

        public long getTimeStart() {
            return mTimeStart;
        }

        /**
         * Compares every field. The app lists match on equal size plus containsAll, so the order
         * of packages does not matter.
         */
        public boolean isEqual(LogConfig config) {
            if (config == null) {
                return false;
            }
            if (this.mVer != config.mVer) {
                return false;
            }
            if (this.mTimeStart != config.mTimeStart) {
                return false;
            }
            if (this.mTimeLen != config.mTimeLen) {
                return false;
            }
            if (this.mTimeGap != config.mTimeGap) {
                return false;
            }
            if (this.mLevel != config.mLevel) {
                return false;
            }
            if (this.mVsaModule != config.mVsaModule) {
                return false;
            }
            if (this.mVsaListType != config.mVsaListType) {
                return false;
            }
            if (this.mVsaAppList.size() != config.mVsaAppList.size()) {
                return false;
            }
            if (this.mVsaAppList.size() > 0 && !this.mVsaAppList.containsAll(config.mVsaAppList)) {
                return false;
            }
            return true;
        }

        /**
         * True only within [start, start + len) and when bit 0 of mVsaModule is set. A module
         * value of 2 disables logging, and 3 enables it.
         */
        public boolean isSdkLogEnable() {
            long curTime = System.currentTimeMillis() / 1000;
            if (curTime < this.mTimeStart) {
                return false;
            }
            if (this.getLeftTime() <= 0) {
                return false;
            }
            if ((mVsaModule & 1) == 0) {
                return false;
            }
            return true;
        }

        /**
         * After removeAll, allAppList holds the apps not in the configured list. Type 1 calls
         * changeLoggerPerm with true for listed apps and false for the rest. Type 2, or type 0
         * with an empty list, does the reverse. Other combinations change nothing.
         */
        public void setAppsPerm() {
            List<String> allAppList = SandboxAppManager.getAppList();
            // add delegate
            if (AppEnv.isModeSelfControl() && !allAppList.contains(AppEnv.getPackageName())) {
                Log.d("LoggerUC", "setAppsPerm add self " + mVsaListType);
                allAppList.add(AppEnv.getPackageName());
            }
            // This check runs before removeAll, so with no sandbox apps and no self package added,
            // listed apps are not changed either.
            if (allAppList.isEmpty()) {
                return;
            }

            allAppList.removeAll(mVsaAppList);
            if (1 == mVsaListType) {
                this.changeLoggerPerm(mVsaAppList, true);
                this.changeLoggerPerm(allAppList, false);
            } else if (2 == mVsaListType || (0 == mVsaListType && mVsaAppList.isEmpty())) {
                this.changeLoggerPerm(allAppList, true);
                this.changeLoggerPerm(mVsaAppList, false);
            }
        }

        /**
         * Used only in debug and error log lines.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(128);
            builder.append("ver: ")
                    .append(mVer)
                    .append(", timeStart: ")
                    .append(mTimeStart)
                    .append(", timeLen: ")
                    .append(mTimeLen)
                    .append(", timeGap: ")
                    .append(mTimeGap)
                    .append(", level: ")
                    .append(mLevel)
                    .append(", vsaModule: ")
                    .append(mVsaModule)
                    .append(", vsaListType: ")
                    .append(mVsaListType)
                    .append(", vsaAppList: ")
                    .append(mVsaAppList)
                    .append(", ");
            return builder.toString();
        }
    }
}

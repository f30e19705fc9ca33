/*
 * Installs, versions and locates the sandbox engine, which lives under the UU files directory in
 * update/engine. An update zip comes from the bundled asset or a file and goes through
 * updateFromFile. That method merges any installed docs into the zip, extracts it into a
 * timestamped staging directory with per-CPU file filtering, and checks the new library version
 * against the installed one. It then swaps the directories, moves the zip in as a backup, records
 * the version and stamps a timestamp file. Version strings and numbers are read lazily into static
 * caches, and refresh clears those caches after an install.
 */
package com.gardatia.sandbox.controller.update;

import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.util.ZReflect;
import com.gardatia.sandbox.controller.util.ZipUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EngineManager {

    static {
        Covode.recordClassIndex(191443);
    }

    public static final String TAG = EngineManager.class.getSimpleName();

    private static String sLocalLibVer = null;
    private static String sLocalGateWayVer = null;

    /**
     * Opens the upn directory for read and execute by all users, so that other processes can reach
     * it. A missing or non-directory path is silently ignored.
     */
    public static void changeUpnDirMode() {
        String dirPath = EngineManager.uuUpnPath();

        if (TextUtils.isEmpty(dirPath)) {
            return;
        }

        do {
            File directory = new File(dirPath);

            if (!directory.isDirectory()) {
                break;
            }

            directory.setReadable(true, false);
            directory.setExecutable(true, false);
        } while (false);
    }

    /**
     * Probes the Parcel layout by writing a null binder and measuring the data size. A size of 24
     * bytes or more gives true. Devices before Lollipop, or any exception, give false. The parcel
     * is always recycled.
     */
    private static boolean checkParcelDataSize() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeStrongBinder(null);
            int size = parcel.dataSize();
            return 24 <= size;
        } catch (Throwable e) {
            return false;
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }
    }

    /**
     * Deletes every entry whose name starts with "engine_bk_". Given the parent of update/engine,
     * this catches both the engine_bk_<millis> and engine_bk_old_<millis> staging directories.
     * Nothing is deleted when the directory lists one entry or fewer, or cannot be listed.
     */
    private static void clearCache(File cache) {
        do {
            File[] array = cache.listFiles();
            if (null == array || 1 >= array.length) {
                break;
            }

            for (File f : array) {
                if (!f.getName().startsWith("engine_bk_")) {
                    continue;
                }
                FileUtils.delete(f);
            }
        } while (false);
    }

    /**
     * Routes a reflective Method.invoke through the c().a(...) call. If the returned d reports a()
     * as true, its b() value is used in place of the real invocation. Otherwise the method is
     * invoked normally, and its exceptions propagate.
     */
    private static Object invokeMethodHooked(Method method, Object thi, Object[] args) throws IllegalAccessException, InvocationTargetException {
        d drainResult = new c().a(110000,
                "java/lang/reflect/Method", "invoke",
                method, new Object[]{thi, args}, "java.lang.Object",
                new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "-5513166466458584612"));
        if (drainResult.a()) {
            return drainResult.b();
        } else {
            return method.invoke(thi, args);
        }
    }

    /**
     * Moves aZip to targetZip, making up to 3 attempts. Each attempt deletes the target first,
     * then tries a rename, then falls back to a copy followed by deleting the source. On success
     * the result is world readable and executable and 0 is returned; after three failures it
     * returns -11.
     */
    private static int flushBackupEngine(File aZip, File targetZip) {
        int repeat = 0;
        do {
            targetZip.delete();
            boolean success = aZip.renameTo(targetZip);
            if (success) {
                targetZip.setReadable(true, false);
                targetZip.setExecutable(true, false);
                return 0;
            }
            try {
                FileUtils.copyFile(aZip, targetZip);
                if (targetZip.isFile()) {
                    aZip.delete();
                    targetZip.setReadable(true, false);
                    targetZip.setExecutable(true, false);
                    return 0;
                }
            } catch (Throwable e) {
                // ignore
            }
        } while (++repeat < 3);
        return -11;
    }

    public static String getEngineBackupFile() {
        return EngineManager.getEnginePath() + "/libuusafe.zip";
    }

    public static String getEnginePath() {
        return AppEnv.getUUFilesDir() + "/update/engine";
    }

    private static long sEngineVerVal = 0;
    /**
     * Caches the stored "azip_ver" preference. A value of 0 doubles as "not loaded", so a stored 0
     * makes every call read the preference again.
     */
    public static long getEngineVersion() {
        if (0 == EngineManager.sEngineVerVal) {
            try {
                EngineManager.sEngineVerVal = SandboxSharedPref.getSharedPref(AppEnv.getContext(), "sp_config")
                        .getLong("azip_ver", 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return EngineManager.sEngineVerVal;
    }

    /**
     * Reads at most 64 bytes of upn/libgateway.ver once. A missing file leaves the cache null, so
     * the read is repeated on the next call.
     */
    public static String getLocalGateWayVer() {
        if (null == EngineManager.sLocalGateWayVer) {
            String s = loadVersion(new File(EngineManager.uuGateWayVerName()), 64);
            EngineManager.sLocalGateWayVer = s;
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, "gateway ver: " + s);
            }
        }

        return EngineManager.sLocalGateWayVer;
    }

    public static String getLocalUpnVer() {
        return "1.0.0";
    }

    /**
     * Caches the trimmed text of lib/libuusafe.ver. refresh resets it to null after an install so
     * that the new file is read.
     */
    public static String getLocalVer() {
        if (null == EngineManager.sLocalLibVer) {
            String s = loadVersion(new File(EngineManager.uuLibVerName()), 64);
            EngineManager.sLocalLibVer = s;
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, "lib ver: " + LibVerInfo.valueOf(s).toString());
            }
        }

        return EngineManager.sLocalLibVer;
    }

    /**
     * Returns only the third dot-separated part of the library version: "5.9.46188" gives 46188.
     * An empty or missing version gives 0.
     */
    public static int getLocalVerInt() {
        do {
            String verString = getLocalVer();
            if (TextUtils.isEmpty(verString)) {
                break;
            }
            return LibVerInfo.valueOf(verString).min;
        } while (false);

        return 0;
    }

    private static String sSDKVer;

    public static String getSdkVer() {
        try{
            if (null == EngineManager.sSDKVer) {
                Method method = ZReflect.getDeclaredMethod("android.app.apop.shell.core.ShellCore", "getPluginVer", new Class[]{String.class});
                EngineManager.sSDKVer = (String) invokeMethodHooked(method, null, new Object[]{"sdk-core"});
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.d(TAG, "sdk ver: " + EngineManager.sSDKVer);
                }
            }
            return EngineManager.sSDKVer;
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
        EngineManager.sSDKVer = "5.9.0.1";
        return EngineManager.sSDKVer;
    }

    private static String sShellVer;

    /**
     * Same reflective lookup as getSdkVer but with no fallback. After a failure it returns
     * whatever is cached, which is null if nothing was ever fetched.
     */
    public static String getShellVer() {
        try{
            if (null == EngineManager.sShellVer) {
                Method method = ZReflect.getDeclaredMethod("android.app.apop.shell.core.ShellCore", "getShellVer", new Class[0]);
                EngineManager.sShellVer = (String) invokeMethodHooked(method, null, new Object[0]);
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.d(TAG, "shell-loader ver: " + EngineManager.sShellVer);
                }
            }
            return EngineManager.sShellVer;
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
        return EngineManager.sShellVer;
    }

    /**
     * Its lastModified time is the reference that touchTimestampFile copies and tsSync compares
     * against.
     */
    private static File getSourceTargetFile () {
        // 优先使用 数据目录下的 .uushell/ts.plugin
        File tsFile = new File(AppEnv.getDataDir() + "/.uushell/ts.plugin");
        if (!tsFile.exists()) {
            // 不存在时使用安装包路径
            tsFile = new File(AppEnv.getSourceDir());
        }
        return tsFile;
    }

    private static long sUUVer = 0;
    /**
     * Cached like getEngineVersion, so a parsed result of 0 is read again on every call.
     */
    public static long getUUVersion() {
        if (0 == EngineManager.sUUVer) {
            EngineManager.sUUVer = EngineManager.getUUVersion(EngineManager.getEnginePath());
        }
        return EngineManager.sUUVer;
    }

    /**
     * Accepts only a trimmed uu.ver of exactly 14 characters beginning with "20", which is then
     * parsed as a long. Text such as "1.0" gives 0. Non-numeric 14-character text throws, the
     * exception is caught, and 0 is returned.
     */
    private static long getUUVersion(String path) {
        String content;
        long ver = 0;
        try {
            content = FileUtils.readFile(path + File.separator + "uu.ver");
            if (TextUtils.isEmpty(content)) {
                return 0;
            }

            content = content.trim();
            if (null != content && 14 == content.length() && content.startsWith("20")) {
                ver = Long.valueOf(content.trim());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ver;
    }

    /**
     * Parses the first 64 bytes of the file as a base-10 long. A missing file, empty text or
     * non-numeric text all give 0.
     */
    public static long loadEngineVersion(File file) {
        long ver = 0;
        do {
            String content = EngineManager.loadVersion(file, 64);

            if (TextUtils.isEmpty(content)) {
                break;
            }

            try {
                ver = Long.parseLong(content, 10);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } while (false);

        return ver;
    }

    /**
     * Does a single read of up to offset bytes, so longer content is truncated. It decodes with
     * the default charset and trims the result. It returns null when the file cannot be opened or
     * reads zero bytes, and the stream is always closed.
     */
    private static String loadVersion(File file, int offset) {
        String content = null;
        InputStream input = null;
        do {
            try {
                byte[] bytes = new byte[offset];
                input = new FileInputStream(file);
                int len = input.read(bytes);
                if (0 >= len) {
                    break;
                }

                content = new String(bytes, 0, len);
                content = content.trim();
            } catch (Throwable e) {
            }
        } while (false);

        FileUtils.closeQuietly(input);

        return content;
    }

    /**
     * Splits a library version into its first three numeric parts. len keeps the total count of
     * dot-separated parts, which supportSoftQuit relies on.
     */
    public static class LibVerInfo {
        public int len;

        public final String verString;

        public int min;
        public int mid;
        public int maj;

        static {
            Covode.recordClassIndex(191447);
        }

        private LibVerInfo(String verString) {
            this.verString = verString;
            this.min = 0;
            this.mid = 0;
            this.maj = 0;
        }

        /**
         * Example: "5.9.46188" gives maj 5, mid 9, min 46188 and len 3. Fewer than three parts set
         * len but leave all numbers at 0. A non-numeric part throws midway and is caught, so the
         * parts parsed before it keep their values.
         */
        public static LibVerInfo valueOf(String verString) {
            LibVerInfo verInfo = new LibVerInfo(verString);
            do {
                if (null == verInfo.verString) {
                    break;
                }

                try {
                    String[] verArray = verInfo.verString.split("\\.");
                    if (UUSandboxLog.DEBUG) {
                        UUSandboxLog.d(TAG, "" + verArray.length);
                    }
                    verInfo.len = verArray.length;
                    if (3 > verArray.length) {
                        break;
                    }

                    verInfo.maj = Integer.valueOf(verArray[0]);
                    verInfo.mid = Integer.valueOf(verArray[1]);
                    verInfo.min = Integer.valueOf(verArray[2]);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } while (false);

            return verInfo;
        }

        /**
         * Any part equal to 0 makes the version invalid, so "1.0.5" is not valid.
         */
        public boolean isValid() {
            return null != verString && 0 != maj && 0 != mid && 0 != min;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("verString: ");
            sb.append(null == verString ? "null" : verString);
            sb.append("(");
            sb.append(maj);
            sb.append(", ");
            sb.append(mid);
            sb.append(", ");
            sb.append(min);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Clears the version caches that are read from engine files after a swap. sEngineVerVal is not
     * cleared here because setEngineVersion has already written it.
     */
    private static void refresh() {
        EngineManager.sUUVer = 0;
        EngineManager.sLocalLibVer = null;
        EngineManager.sLocalGateWayVer = null;
    }

    /**
     * Updates the in-memory cache first, so it holds the new value even if saving the preference
     * fails.
     */
    private static void setEngineVersion(long ver) {
        EngineManager.sEngineVerVal = ver;
        try {
            SandboxSharedPref.getSharedPref(AppEnv.getContext(), "sp_config").edit()
                    .putLong("azip_ver", EngineManager.sEngineVerVal).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean supportSoftQuit() {
        String localver = EngineManager.getLocalVer();

        int aver = TextUtils.isEmpty(localver) ? 0 : LibVerInfo.valueOf(localver).min;
        int alen = TextUtils.isEmpty(localver) ? 0 : LibVerInfo.valueOf(localver).len;

        return (alen > 3 || (aver >= 46188));
    }

    /**
     * Creates files/.lm.ts if it is absent and copies the source target's modification time onto
     * it. tsSync later reports no change while the two times match.
     */
    private static void touchTimestampFile () {
        try {
            File tsFile = new File(AppEnv.getUUFilesDir(), ".lm.ts");
            boolean rt = tsFile.isFile();
            if(!rt){
                rt = tsFile.createNewFile();
                if(!rt){
                    return;
                }
            }

            File targetFile = getSourceTargetFile();
            tsFile.setLastModified(targetFile.lastModified());
            UUSandboxLog.w(EngineManager.TAG, "ts");
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
    }

    /**
     * Returns true when .lm.ts is missing or its time differs from the source target's time, for
     * example after the source file has been replaced since the last successful update.
     */
    public static boolean tsSync() {
        boolean modified = false;
        File tsFile = new File(AppEnv.getUUFilesDir(), ".lm.ts");
        if(tsFile.isFile()) {
            File targetFile = getSourceTargetFile();
            long targetLastModified = targetFile.lastModified();
            long engineStampLastModified = tsFile.lastModified();
            if(engineStampLastModified != targetLastModified){
                modified = true;
            }
        } else {
            modified = true;
        }

        return modified;
    }

    /**
     * Carries the installed udb/cfg.udb into the staging directory when the staged copy is older
     * or absent, keeping the installed timestamp. For example, a staged time of 0 against an
     * installed time of 5000 copies the file. Nothing happens when no installed copy exists.
     */
    private static void updateCfgUdbFile(String updateDirPath) {
        try{
            File tmpCfgFile = new File(updateDirPath + File.separator + "udb" + File.separator + "cfg.udb");
            long tmpTs = 0;
            if(tmpCfgFile.exists()){
                tmpTs = tmpCfgFile.lastModified();
            }

            File curCfgFile = new File(EngineManager.getEnginePath()  + File.separator + "udb" + File.separator + "cfg.udb");
            long curTs = 0;
            if(curCfgFile.exists()){
                curTs = curCfgFile.lastModified();
            }

            if (0 == curTs) {
                return;
            }
            if (tmpTs < curTs) {
                FileUtils.copyFile(curCfgFile, tmpCfgFile, true, true);
                tmpCfgFile.setLastModified(curTs);
            }
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
    }

    /**
     * Cleared during extraction once uu.ver shows the new version is not newer than the stored
     * one. From then on, onExtractStart skips every remaining entry. updateFromFile sets it back
     * to true before each run.
     */
    static boolean _sEngineChanged = true;

    /**
     * Exports the bundled zip to files/cache, installs it, and then deletes the exported path.
     * After a successful install the zip has already been moved away as the backup. A non-zero
     * export status is returned unchanged.
     */
    public static int updateFromAssets() {
        AssetsExporter.IAssetsExportObserver exportObserver = new AssetsExporter.IAssetsExportObserver() {
            @Override
            public boolean onExportStart(String path, String asset) {

                return true;
            }

            @Override
            public void onExportEnd(String path, String asset) {

            }

            @Override
            public void onError(int status, Throwable error) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.e(TAG, error);
                }
            }
        };

        String dir = AppEnv.getUUFilesDir() + File.separator + "cache";
        String name = "libuusafe.zip";
        int ret = AssetsExporter.export(name, dir, exportObserver);
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.e(TAG, "AssetsExporter::export: " + ret);
        }
        if (0 != ret) {
            return ret;
        }

        String zipPath = dir + File.separator + name;
        ret = updateFromFile(zipPath);

        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.e(TAG, "updateFromFile: " + ret);
        }

        new File(zipPath).delete();

        return ret;
    }

    /**
     * Synchronized so that two updates cannot share the staging directories and static caches.
     * Returns 0 on success. The error codes are -7 to -9 for the docs merge, a non-zero extraction
     * status, -10 for an unreadable new version, -11 when the version is not newer or the backup
     * move fails, and -12 when the directory swap fails.
     */
    public static synchronized int updateFromFile(final String path) {
        do {
            String zipPath = path;
            String enginePath = EngineManager.getEnginePath();
            File licenseInEngine = new File(enginePath + "/docs");
            // Keeps the installed docs folder when the new zip has none, by unpacking the zip,
            // copying docs in and rezipping into the cache directory. An exception here is only
            // logged, and the original zip is then installed.
            if (licenseInEngine.exists() && !ZipUtils.hasEntry(zipPath, "docs")) {
                File licenseDir = new File(AppEnv.getContext().getCacheDir(), "/engine_update_merge_temp");
                try {
                    if (licenseDir.exists()) {
                        FileUtils.delete(licenseDir);
                    }
                    int unzipResult = ZipExtracter.extract(zipPath, licenseDir.getAbsolutePath(), null);
                    if (0 != unzipResult) {
                        return -7;
                    }
                    boolean copyResult = FileUtils.copyDirectory(licenseInEngine, new File(licenseDir, "docs"), false);
                    if (!copyResult) {
                        return -8;
                    }
                    String tmpZipPath = AppEnv.getContext().getCacheDir() + "/libuusafe.zip";
                    int zipRet = ZipUtils.zip(licenseDir.getAbsolutePath(),
                            tmpZipPath,
                            0,
                            false,
                            false,
                            false,
                            false,
                            new ZipUtils.IZipStatus() {
                                @Override
                                public int onStart(String name, boolean isDir) {
                                    return 0;
                                }
                                @Override
                                public void onEnd(String name) {
                                }
                                @Override
                                public void onError(int code, Throwable error) {
                                }
                            }
                    );
                    if (zipRet <= 0) {
                        return -9;
                    }
                    zipPath = tmpZipPath;
                } catch (Throwable e) {
                    UUSandboxLog.e(TAG, e);
                } finally {
                    FileUtils.delete(licenseDir);
                }
            }

            // Both names begin with "engine_bk_", so clearCache removes whichever staging
            // directory is left over afterwards.
            String newPath = enginePath + "_bk_" + System.currentTimeMillis();
            String oldPath = enginePath + "_bk_old_" + System.currentTimeMillis();
            File newInstDir = new File(newPath);
            File oldInstDir = new File(oldPath);
            FileUtils.delete(newInstDir);
            FileUtils.delete(oldInstDir);
            EngineManager._sEngineChanged = true;
            FileUtils.mkdirs(newInstDir, true);
            FileUtils.setRights(newInstDir);

            File localVerFile = new File(enginePath + File.separator + "uu.ver");

            int retry = 3;
            int result;
            // Tries the extraction up to 3 times, stopping at the first status of 0.
            do {
                result = updateFromZip(zipPath, newPath);

                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.e(TAG, "updateFromZip: " + result);
                }

            } while (0 != result && 0 < --retry);

            do {
                if (0 != result) {
                    break;
                }

                // Reads the version from the staged tree, before the swap. getLocalVer still
                // returns the installed version at this point.
                String newLibVer = FileUtils.readFile(newPath + "/lib/libuusafe.ver");

                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.e(TAG, "update new ver:" + (null == newLibVer ? "null" : newLibVer));
                }
                EngineVersion newVersion = EngineVersion.parse(newLibVer);
                if (null == newVersion) {
                    result = -10;
                    break;
                }

                String libVer = EngineManager.getLocalVer();
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.e(TAG, "update old ver:" + (null == libVer ? "null" : libVer));
                }
                EngineVersion oldVersion = EngineVersion.parse(libVer);

                // With no readable installed version, any parsable new version is accepted.
                if (null != oldVersion) {
                    if (newVersion.compare(oldVersion) <= 0) {
                        result = -11;
                        break;
                    }
                }

                File engineDir = new File(enginePath);
                // Has to run before the rename, while newPath is still the staging directory.
                EngineManager.updateCfgUdbFile(newPath);

                // engine -> engine_old, engine_new -> engine
                engineDir.renameTo(oldInstDir);
                if (!newInstDir.renameTo(engineDir)) {
                    oldInstDir.renameTo(engineDir);
                    result = -12;
                    break;
                }

                // 备份安装包
                result = flushBackupEngine(new File(zipPath), new File(EngineManager.getEngineBackupFile()));
                if (0 > result) {
                    break;
                }

                // 安装成功后，设置版本
                EngineManager.setEngineVersion(EngineManager.loadEngineVersion(localVerFile));
                EngineManager.refresh();
                EngineManager.changeUpnDirMode();
            } while (false);

            // Runs on every path, removing the old engine after a successful swap or the staging
            // tree after a failure.
            EngineManager.clearCache(newInstDir.getParentFile());

            if (0 == result) {
                EngineManager.touchTimestampFile();
            }

            return result;
        } while (false);
    }

    /**
     * The extractor keeps an entry under the name that onExtractStart returns, and skips it when
     * that method returns null. When the OS is not 64-bit, the 64-bit library variants are still
     * chosen if checkParcelDataSize says so.
     */
    private static int updateFromZip(String path, String to) {
        final boolean is64 = AppEnv.isOs64();
        final boolean isIntel = AppEnv.isIntelCpu();
        final boolean xOs64 = is64 ? true : checkParcelDataSize();
        return ZipExtracter.extract(path, to, new ZipExtracter.IZipExtracter() {
                    @Override
                    public String onExtractStart(String name) {
                        do {
                            if (!_sEngineChanged) {
                                break;
                            }
                            if (name.endsWith("/libuucipherjnta.so")) {
                                if (xOs64) {
                                    break;
                                }

                            } else if (name.endsWith("/libuusafe.so")) {
                                if (xOs64) {
                                    break;
                                }

                            } else if (name.endsWith("/libuusafe-64.so")) {
                                if (!xOs64) {
                                    break;
                                }
                                // On 64-bit, "lib/libuusafe-64.so" is stored as
                                // "lib/libuusafe.so", while the plain 32-bit entry is skipped
                                // above.
                                name = name.replace("-64", "");

                            } else if (name.endsWith("/libuusafe-64b.so")) {
                                if (!xOs64) {
                                    break;
                                }

                            } else if (name.endsWith("/libuuappsec.so")) {
                                if (xOs64) {
                                    break;
                                }

                            } else if (name.endsWith("/libuuappsec-64.so")) {
                                if (!xOs64) {
                                    break;
                                }
                                name = name.replace("-64", "");

                            } else {
                                // Here only the OS flag counts, not the parcel probe: "x64.bin" is
                                // skipped on a 32-bit OS. Names without "64." at a position after
                                // the first character pass through.
                                if (0 < name.indexOf("64.") && !is64) {
                                    break;
                                }

                                // Each of these four paired files exists in an Intel variant and
                                // another variant, and exactly one is kept. It then loses its last
                                // character, so "bin/pxyexi" becomes "bin/pxyex" on Intel.
                                if (name.endsWith("/applcsui")) {
                                    if (!isIntel) {
                                        break;
                                    }
                                } else if (name.endsWith("/applcsua")) {
                                    if (isIntel) {
                                        break;
                                    }
                                } else if (name.endsWith("/pxyexi")) {
                                    if (!isIntel) {
                                        break;
                                    }
                                } else if (name.endsWith("/pxyexa")) {
                                    if (isIntel) {
                                        break;
                                    }
                                } else {
                                    return name;
                                }

                                // 去掉末尾的平台后缀字符
                                name = name.substring(0, name.length() - 1);
                            }

                            return name;
                        } while (false);
                        return null;
                    }

                    @Override
                    public void onExtractEnd(String name, File file, long lastModified) {
                        // Compares the extracted uu.ver with the stored version. When it is not
                        // newer, _sEngineChanged becomes false and every later entry is skipped.
                        if ("uu.ver".equals(name)) {
                            long newVer = loadEngineVersion(file);
                            if (UUSandboxLog.DEBUG) {
                                UUSandboxLog.i(TAG, "ver: " + newVer);
                            }
                            do {
                                long oldVer = getEngineVersion();
                                EngineManager._sEngineChanged = oldVer < newVer;
                            } while (false);
                        }

                        file.setReadable(true, false);
                        file.setExecutable(true, false);

                        do {
                            // Restores the zip entry's time on cfg.udb so that updateCfgUdbFile
                            // can compare it with the installed copy.
                            if ("udb/cfg.udb".equals(name)) {
                                file.setLastModified(lastModified);
                            }
                        } while (false);
                    }

                    @Override
                    public void onError(int status, Throwable error) {
                        if (UUSandboxLog.DEBUG) {
                            UUSandboxLog.e(TAG, error);
                        }
                    }
                }
        );
    }

    public static String uuGateWayVerName() {
        return uuUpnPath() + "/libgateway.ver";
    }

    public static String uuLibName() {
        // A processStatus of 3 selects the -64b library, and any other status selects
        // libuusafe.so.
        return uuLibPath() + (3 == AppEnv.processStatus() ? "/libuusafe-64b.so" : "/libuusafe.so");
    }

    public static String uuLibPath() {
        return getEnginePath() + "/lib";
    }

    public static String uuLibVerName() {
        return uuLibPath() + "/libuusafe.ver";
    }

    /**
     * Returns 0 when the version file is absent, as File.lastModified does.
     */
    public static long uuLibVerTs() {
        File local = new File(EngineManager.uuLibVerName());
        return local.lastModified();
    }

    public static String uuUpnPath() {
        return getEnginePath() + "/upn";
    }
}

/*
 * Installs the native engine and auditor bundles from zip archives into directories under the app
 * files dir, and reports their versions. exportAndUpdate copies each bundled asset to a cache
 * folder and passes it to updateFromFile or updateAuditorFromFile. Those methods extract into a
 * timestamped sibling directory and compare the extracted libuusafe.ver with the installed one.
 * Only when the new version is strictly newer do they swap the directories by rename and move the
 * archive in. Engine extraction goes through extractLibrary, whose listener renames or skips
 * entries by CPU type, word size and a binder probe. Version getters cache values in static fields
 * that the update methods reset.
 */
package com.android.sandbox.controller.assets;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.base.SharedPreferencesFactory;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.file.ReflectUtils;
import com.android.sandbox.controller.file.ZipArchiver;
import com.android.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * Responsible for keeping the libuusafe.so and its dependencies up to date.
 * It is capable of:
 * 1. copy libuusafe.zip from local asset to storage
 * 2. track the version of engine and it's dependencies
 * 3. expose engine/library path for use
 *
 */

public class SandboxUpdater {
    public final static String logTag = SandboxUpdater.class.getSimpleName();
    /**
     * The String caches use null to mean "not read yet", and the long caches use 0; a value that
     * really is 0 is therefore read again on every call.
     */
    private static String libVersionCache = null;
    private static String auditorVersionCache = null;
    private static String gatewayVersionCache = null;
    private static long engineVersionCache = 0;
    private static String shellVersionCache = null;
    private static String sdkVersionCache = null;
    private static long azipVersionCache = 0;
    /**
     * Mirrors the last value written to the "auditor_ver" preference.
     */
    private static long auditorVersionSaved = 0;

    /**
     * Called after a successful engine swap so the next getter call reads the new files; the
     * auditor cache is reset separately.
     */
    private static void clearVersionCache() {
        engineVersionCache = 0;
        libVersionCache = null;
        gatewayVersionCache = null;
    }

    /**
     * Returns false below Lollipop. Otherwise it writes a null strong binder into a fresh Parcel
     * and reports true when the parcel's data size is at least 24 bytes. Any throwable counts as
     * false, and the parcel is recycled in every case.
     */
    private static boolean hasBinderSupport() {
        boolean hasBinder = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Parcel parcelBinder = null;
        try {
            parcelBinder = Parcel.obtain();
            parcelBinder.writeStrongBinder(null);
            hasBinder = 24 <= parcelBinder.dataSize();
        }
        catch (Throwable e) {
        }
        if (null != parcelBinder) {
            parcelBinder.recycle();
        }
        return hasBinder;
    }

    /**
     * Loose three-part parse used for logging and for the patch-level checks below. Unlike
     * DottedVersion, it never returns null and swallows parse errors.
     */
    public static class VersionInfo {
        public final String versionString;
        public int patch;
        public int minor;
        public int major;
        public int partCount;

        private VersionInfo(String verString) {
            versionString = verString;
            patch = minor = major = 0;
        }

        /**
         * partCount is set before any number is parsed, so it is right even when parsing fails.
         * major, minor and patch are filled only with three or more parts. "5.3.46188" gives (5,
         * 3, 46188), and "1.2" leaves all three at 0. A non-numeric part stops parsing, keeping
         * any fields already assigned.
         */
        public static VersionInfo parse(String verString) {
            VersionInfo result = new VersionInfo(verString);
            if (null != result.versionString) {
                try {
                    String[] vs = result.versionString.split("\\.");
                    if (UUSandboxLog.DEBUG) {
                        UUSandboxLog.a(logTag, "" + vs.length);
                    }
                    result.partCount = vs.length;
                    if (3 <= vs.length) {
                        result.major = Integer.valueOf(vs[0]);
                        result.minor = Integer.valueOf(vs[1]);
                        result.patch = Integer.valueOf(vs[2]);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (null != versionString) {
                sb.append(versionString);
            }
            else {
                sb.append("null");
            }
            sb.append("(");
            sb.append(major);
            sb.append(", ");
            sb.append(minor);
            sb.append(", ");
            sb.append(patch);
            sb.append(")");
            return "verString: " + sb.toString();
        }
    }

    // cleared when the bundled archive is not newer than the stored one; entries are then skipped on extraction
    static boolean updateNeeded = true;

    /**
     * Creates the ".lm.ts" marker if needed and copies the timestamp source's modification time
     * onto it; needsTimestampUpdate later compares the two. Any failure is logged and leaves the
     * marker as it was.
     */
    private static void touchTimestamp() {
        try {
            File md5 = new File(AppEnv.getUUFilesDir(), ".lm.ts");
            if (!md5.isFile()) {
                if (!md5.createNewFile()) {
                    return;
                }
            }
            File source = getTimestampSource();
            md5.setLastModified(source.lastModified());
            UUSandboxLog.d(logTag, "ts");
        }
        catch (Throwable e) {
            UUSandboxLog.a(logTag, e);
        }
    }

    /**
     * Prefers the ts.plugin file under the data dir and falls back to the path from
     * AppEnv.getSourceDir().
     */
    private static File getTimestampSource() {
        File ts = new File(AppEnv.getDataDir() + "/.uushell/ts.plugin");
        if (ts.exists()) {
            return ts;
        }
        return new File(AppEnv.getSourceDir());
    }

    /**
     * Tries up to 3 times to delete the target and rename the source onto it. When a rename fails,
     * it tries a copy and then deletes the source. Returns 0 on the first success, which leaves
     * the target world-readable and executable, or -11 when every attempt fails.
     */
    private static int moveFileWithRetry(File source, File target) {
        int retry = 0;
        do {
            target.delete();
            if (source.renameTo(target)) {
                target.setReadable(true, false);
                target.setExecutable(true, false);
                return 0;
            }
            try {
                FileUtils2.copyFile(source, target);
                if (target.isFile()) {
                    source.delete();
                    target.setReadable(true, false);
                    target.setExecutable(true, false);
                    return 0;
                }
            }
            catch (Throwable e) {
            }
        }
        while (++retry < 3);
        return -11;
    }

    /**
     * Wraps ZipExtractor with a listener that decides each entry's output name. Returning null
     * skips the entry, and a returned name is where it is written. A 64-bit OS always counts as
     * binder-capable, so the probe only runs on 32-bit systems.
     */
    private static int extractLibrary(String zipFile, final String targetPath) {
        final boolean is64 = AppEnv.isOs64();
        final boolean isIntel = AppEnv.isIntelCpu();
        boolean isBinderSupport = is64 ? true : hasBinderSupport();
        final boolean finalIsBinderSupport = isBinderSupport;
        return ZipExtractor.extractZip(zipFile, targetPath,
                new ZipExtractor.ExtractListener() {
                    @Override
                    public String onExtractStart(String entryName) {
                        // Once uu.ver has shown the archive is not newer, every entry extracted
                        // after it is skipped.
                        if (!updateNeeded) {
                            return null;
                        }

                        if (entryName.endsWith("/libuucipherjnta.so")) {
                            if (finalIsBinderSupport) {
                                return null;
                            }
                            return entryName;
                        }
                        else if (entryName.endsWith("/libuusafe.so")) {
                            if (finalIsBinderSupport) {
                                return null;
                            }
                            return entryName;
                        }
                        else if (entryName.endsWith("/libuusafe-64.so")) {
                            // With binder support, the 64-bit build is written under the plain
                            // name. For example, ".../libuusafe-64.so" becomes ".../libuusafe.so",
                            // replacing the skipped 32-bit file.
                            if (finalIsBinderSupport) {
                                return entryName.replace("-64", "");
                            }
                            return null; // skip 64bit version
                        }
                        else if (entryName.endsWith("/libuusafe-64b.so")) {
                            if (finalIsBinderSupport) {
                                return entryName;
                            }
                            return null; // skip 64bit version
                        }

                        else if (entryName.endsWith("/libuuappsec.so")) {
                            if (finalIsBinderSupport) {
                                return null;
                            }
                            return entryName;
                        }
                        else if (entryName.endsWith("/libuuappsec-64.so")) {
                            if (finalIsBinderSupport) {
                                return entryName.replace("-64", "");
                            }
                            return null; // skip 64bit version
                        }
                        else if (0 < entryName.indexOf("64.") && !is64) {
                            return null; // skip 64bit system component
                        }
                        else if (entryName.endsWith("/applcsui")) {
                            if (isIntel) {
                                // Dropping the last character picks one of each pair of variants.
                                // ".../applcsui" on an Intel CPU is written as ".../applcsu", and
                                // ".../applcsua" takes the same name on other CPUs.
                                return entryName.substring(0, entryName.length() - 1);
                            }
                            return null; // only for intel cpu
                        }
                        else if (entryName.endsWith("/applcsua")) {
                            if (isIntel) {
                                return null; // not for intel cpu
                            }
                            return entryName.substring(0, entryName.length() - 1);
                        }
                        else if (entryName.endsWith("/pxyexi")) {
                            if (isIntel) {
                                return entryName.substring(0, entryName.length() - 1);
                            }
                            return null; // only for intel cpu
                        }
                        else if (entryName.endsWith("/pxyexa")) {
                            if (isIntel) {
                                return null; // not for intel cpu
                            }
                            return entryName.substring(0, entryName.length() - 1);
                        }
                        return entryName;
                    }

                    @Override
                    public void onExtractEnd(String entryName, File targetFile, long modifiedTime) {
                        // Compares the archive's uu.ver number with the stored "azip_ver"
                        // preference. An equal or lower value sets updateNeeded to false for the
                        // rest of this extraction.
                        if ("uu.ver".equals(entryName)) {
                            long ver = readVersion(targetFile);
                            if (UUSandboxLog.DEBUG) {
                                UUSandboxLog.c(logTag, "ver: " + ver);
                            }
                            updateNeeded = getAzipVersion() < ver;
                        }
                        targetFile.setReadable(true, false);
                        targetFile.setExecutable(true, false);
                        // cfg.udb keeps the archive's timestamp because syncConfig decides which
                        // copy is newer by modification time.
                        if ("udb/cfg.udb".equals(entryName)) {
                            targetFile.setLastModified(modifiedTime);
                        }
                    }

                    @Override
                    public void onError(int status, Throwable e) {
                        if (UUSandboxLog.DEBUG) {
                            UUSandboxLog.a(logTag, e);
                        }
                    }
                }
        );
    }

    /**
     * Parses the first 64 bytes of the file, trimmed, as a base-10 long. It returns 0 when the
     * file is missing, empty or not numeric.
     */
    public static long readVersion(File versionFile) {
        final String verString = readFileHead(versionFile, 64);
        if (!TextUtils.isEmpty(verString)) {
            try {
                return Long.parseLong(verString, 10);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    // routes Method.invoke through the Helios static hook first
    private static Object invokeMethod(Method method, Object obj, Object[] parameter) throws
            IllegalAccessException,
            InvocationTargetException {
        // Any InvocationTargetException or IllegalAccessException from the direct call reaches the
        // caller; both reflective getters below catch it.
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
                .a(110000, "java/lang/reflect/Method", "invoke",
                        method, new Object[]{obj, parameter}, "java.lang.Object",
                        new com.bytedance.helios.statichook.a.b_2(true,
                                "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;",
                                "-6293161796008237758"));
        if (result.a()) {
            return result.b();
        } else {
            return method.invoke(obj, parameter);
        }
    }

    public static String getSafeLibPath() {
        int proc = AppEnv.processStatus();
        // A process status of 3 selects the "-64b" library name; any other status selects the
        // plain one.
        return getLibDir() + (3 == proc ? "/libuusafe-64b.so" : "/libuusafe.so");
    }

    /**
     * Uses a single read, so the result is at most capacity bytes, and possibly fewer if the
     * stream returns less. Returns null on any error or when nothing was read.
     */
    private static String readFileHead(File file, int capacity) {
        InputStream in = null;
        String result = null;
        try {
            byte[] buffer = new byte[capacity];
            in = new FileInputStream(file);
            final int readCount = in.read(buffer);
            if (0 < readCount) {
                result = new String(buffer, 0, readCount).trim();
            }
        }
        catch (Throwable t) {

        }
        FileUtils2.closeQuietly(in);
        return result;
    }

    public static String getReplacePath(String path) {
        return getEngineDir() + "/udb/replace" + path;
    }

    /**
     * Updates the in-memory cache before the preference write, so getAzipVersion reflects the new
     * value even if saving fails.
     */
    private static void saveAzipVersion(long azipVer) {
        azipVersionCache = azipVer;
        try {
            SharedPreferences prefs = SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "sp_config");
            prefs.edit().putLong("azip_ver", azipVersionCache).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 on success. Failures are -7, -8 or -9 from the docs merge, -10 for an unparsable
     * new version, -11 when the new version is not newer or the archive move failed, and -12 when
     * the new directory could not be renamed into place. Extraction errors pass through unchanged.
     */
    public static synchronized int updateFromFile(String zipFile) {
        String targetPath = getEngineDir();
        File docs = new File(targetPath + "/docs");
        boolean isExist = docs.exists();
        // An existing engine/docs directory is carried forward when the incoming archive has no
        // "docs" entry. The archive is unpacked to a cache folder, the current docs are copied in,
        // and the result is re-zipped to cache/libuusafe.zip, which then replaces zipFile.
        if (isExist) {
            boolean contains = ZipArchiver.containsEntry(zipFile, "docs");
            if (!contains) {
                File extractPath = new File(AppEnv.getContext().getCacheDir(), "/engine_update_merge_temp");
                try {
                    if (extractPath.exists()) {
                        FileUtils2.deleteRecursively(extractPath);
                    }
                    int ecode = ZipExtractor.extractZip(zipFile, extractPath.getAbsolutePath(), null);
                    if (ecode != 0) {
                        return -7;
                    }
                    boolean result = FileUtils2.copyDirectory(docs, new File(extractPath, "docs"), false);
                    if (!result) {
                        return -8;
                    }
                    final String newPath = AppEnv.getContext().getCacheDir() + "/libuusafe.zip";
                    int count = ZipArchiver.zipFile(extractPath.getAbsolutePath(), newPath, 0, false, false, false, false, new ZipArchiver.ZipProgressListener() {
                        @Override
                        public int onStart(String fileName, boolean isDir) {
                            return 0;
                        }

                        @Override
                        public void onEnd(String fileName) {

                        }

                        @Override
                        public void onError(int status, Throwable e) {

                        }
                    });
                    if (count <= 0) {
                        return -9;
                    }
                    zipFile = newPath;
                } catch (Throwable e) {
                    UUSandboxLog.a(logTag, e);
                } finally {
                    FileUtils2.deleteRecursively(extractPath);
                }
            }
        }


        // Both names share the "engine_bk_" prefix, so cleanupBackups removes them afterwards
        // whether or not the swap happened.
        final String tempPath = targetPath + "_bk_" + System.currentTimeMillis();
        final String tempPathOld = targetPath + "_bk_old_" + System.currentTimeMillis();
        File starget = new File(tempPath);
        File sold = new File(tempPathOld);
        FileUtils2.deleteRecursively(starget);
        FileUtils2.deleteRecursively(sold);
        // Reset on each call because a previous extraction may have left it false.
        updateNeeded = true;
        FileUtils2.makeDirectoryAccessible(starget, true);
        FileUtils2.makeParentsExecutable(starget);

        // Built from the final engine path, so after the swap it refers to the newly installed
        // uu.ver.
        File uuver = new File(targetPath + File.separator + "uu.ver");
        int ret;

        // Up to 3 extraction attempts; the loop stops at the first status of 0.
        int retry = 3;
        do {
            ret = extractLibrary(zipFile, tempPath);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.b(logTag, "updateFromZip: " + ret);
            }
        }
        while (ret != 0 && 0 < --retry);

        if (0 == ret) {
            String newVersionString = FileUtils2.readFileToString(tempPath + "/lib/" +
                    "libuusafe.ver");
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.b(logTag, "update new ver:" + (null == newVersionString ? "null" : newVersionString));
            }
            // The new version comes from the extracted tree and the old one from getLibVersion,
            // which may still hold an earlier cached value.
            DottedVersion newVersion = DottedVersion.parse(newVersionString);
            if (null == newVersion) {
                ret = -10;
            }
            else {
                String oldVersionString = getLibVersion();
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.b(logTag, "update old ver:" + (null == oldVersionString ? "null" : oldVersionString));
                }
                DottedVersion oldVersion = DottedVersion.parse(oldVersionString);
                if (null == oldVersion || 0 < newVersion.compareWith(oldVersion)) {
                    File target = new File(targetPath);
                    // Must run before the rename, while getEngineDir still names the old tree
                    // whose cfg.udb may be newer.
                    syncConfig(tempPath);

                    // The old tree is moved aside first so the new one can take its name. Its
                    // result is not checked; if the rename fails, the next rename usually fails
                    // too, giving -12.
                    target.renameTo(sold);
                    if (!starget.renameTo(target)) {
                        ret = -12;
                    }
                    else {
                        ret = moveFileWithRetry(new File(zipFile), new File(getEngineZipPath()));
                        if (ret >= 0) {
                            // Saving uu.ver's number lets the next extraction's onExtractEnd
                            // detect an archive that is not newer.
                            saveAzipVersion(readVersion(uuver));
                            clearVersionCache();
                            makeUpnReadable();
                        }
                    }
                }
                else {
                    ret = -11;
                }
            }
        }

        // cleanup, remove the engine backup directories
        cleanupBackups(starget.getParentFile());

        if (0 == ret) {
            // Touched only after a complete engine install, keeping needsTimestampUpdate false
            // until the source changes.
            touchTimestamp();
        }
        return ret;
    }

    public static String getLibVersionFile() {
        return getLibDir() + "/libuusafe.ver";
    }

    private static void saveAuditorVersion(long ver) {
        auditorVersionSaved = ver;
        try {
            SharedPreferences prefs = SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "sp_config");
            prefs.edit().putLong("auditor_ver", auditorVersionSaved).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the parent holds fewer than 2 entries. Only names starting "engine_bk_"
     * or "engine_auditor_bk_" are removed, so "engine" itself is kept.
     */
    private static void cleanupBackups(File parent) {
        File families[] = parent.listFiles();
        if (null != families && 1 < families.length) {
            for (File bk : families) {
                // "engine_bk_" also matches the "engine_bk_old_" names, and "engine_auditor_bk_"
                // matches both auditor temp names.
                if (bk.getName().startsWith("engine_bk_") || bk.getName().startsWith("engine_auditor_bk_")) {
                    FileUtils2.deleteRecursively(bk);
                }
            }
        }
    }

    /**
     * Same extract, compare and swap sequence as updateFromFile, with the same return codes. It
     * has no docs merge, no cfg.udb sync, and no entry filtering: every entry keeps its name.
     */
    public static synchronized int updateAuditorFromFile(String zipFile) {
        final String targetPath = getAuditorDir();
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.b(logTag, "auditor zipFile: " + zipFile);
        }
        final String tempPath = targetPath + "_bk_" + System.currentTimeMillis();
        final String tempPathOld = targetPath + "_bk_old_" + System.currentTimeMillis();
        File starget = new File(tempPath);
        File sold = new File(tempPathOld);
        FileUtils2.deleteRecursively(starget);
        FileUtils2.deleteRecursively(sold);
        FileUtils2.makeDirectoryAccessible(starget, true);
        FileUtils2.makeParentsExecutable(starget);

        File uuver = new File(targetPath + File.separator + "uu.ver");
        final File engineVer = new File(getEngineDir() + File.separator + "uu.ver");

        int ret;
        int retry = 3;
        do {
            ret = ZipExtractor.extractZip(zipFile, tempPath,
                    new ZipExtractor.ExtractListener() {
                        @Override
                        public String onExtractStart(String entryName) {
                            return entryName;
                        }

                        @Override
                        public void onExtractEnd(String entryName, File targetFile, long modifiedTime) {
                        }

                        @Override
                        public void onError(int status, Throwable e) {
                            UUSandboxLog.a(logTag, e);
                        }
                    }
            );
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.b(logTag, "auditor updateFromZip: " + ret);
            }
        }
        while (ret != 0 && 0 < --retry);

        if (0 == ret) {
            String newVersionString = FileUtils2.readFileToString(tempPath + "/lib/" +
                    "libuusafe.ver");
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.b(logTag, "auditor update new ver:" + (null == newVersionString ? "null" : newVersionString));
            }
            DottedVersion newVersion = DottedVersion.parse(newVersionString);
            if (null == newVersion) {
                ret = -10;
            }
            else {
                String oldVersionString = getAuditorVersion();
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.b(logTag, "update old ver:" + (null == oldVersionString ? "null" : oldVersionString));
                }
                DottedVersion oldVersion = DottedVersion.parse(oldVersionString);
                if (null == oldVersion || 0 < newVersion.compareWith(oldVersion)) {
                    File target = new File(targetPath);

                    target.renameTo(sold);
                    if (!starget.renameTo(target)) {
                        ret = -12;
                    }
                    else {
                        // A failed move returns -11 here as well, even though the new directory is
                        // already in place.
                        ret = moveFileWithRetry(new File(zipFile), new File(getAuditorZipPath()));
                        if (ret >= 0) {
                            saveAuditorVersion(readVersion(uuver));
                            // Copies the auditor uu.ver time onto the engine's libuusafe.ver,
                            // which is what getLibVersionTime reports.
                            new File(getLibVersionFile()).setLastModified(uuver.lastModified());
                            auditorVersionCache = null;
                        }
                    }
                }
                else {
                    ret = -11;// skip updating
                }
            }
        }

        cleanupBackups(starget.getParentFile());
        cleanupBackups(sold.getParentFile());

        return ret;
    }

    public static String getAuditorLibVersionFile() {
        return getAuditorLibDir() + "/libuusafe.ver";
    }

    public static long getLibVersionTime() {
        return new File(getLibVersionFile()).lastModified();
    }

    /**
     * Accepts only a trimmed value of exactly 14 characters beginning with "20". Anything else,
     * including a missing file or digits that overflow a long, yields 0.
     */
    private static long readDirVersion(String dirPath) {
        try {
            final String ver = FileUtils2.readFileToString(dirPath + File.separator + "uu.ver");
            if (TextUtils.isEmpty(ver)) {
                return 0;
            }
            String trim = ver.trim();
            if (null != trim && 14 == trim.length() && trim.startsWith("20")) {
                return Long.valueOf(trim.trim());
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getLibDir() {
        return getEngineDir() + "/lib";
    }

    public static String getGatewayVersionFile() {
        return getEngineDir() + "/upn/libgateway.ver";
    }

    /**
     * Keeps whichever cfg.udb is newer. With an installed copy at time 2000 and an incoming one at
     * 1000, the installed file is copied over the incoming one and the time 2000 is kept. No
     * installed copy means the incoming file stays unchanged.
     */
    private static void syncConfig(String tempPath) {
        // udb/cfg.udb maintains the latest timestamp
        try {
            File updatedCfg = new File(tempPath + File.separator + "udb" + File.separator + "cfg.udb");
            long updatedDate = updatedCfg.exists() ? updatedCfg.lastModified() : 0;
            File oldCfg = new File(getEngineDir() + File.separator + "udb" + File.separator + "cfg.udb");
            long oldDate = oldCfg.exists() ? oldCfg.lastModified() : 0;
            if (0 == oldDate) {
                return;
            }
            if (updatedDate < oldDate) {
                FileUtils2.copyFile(oldCfg, updatedCfg, true, true);
                updatedCfg.setLastModified(oldDate);
            }
        }
        catch (Throwable e) {
            UUSandboxLog.a(logTag, e);
        }
    }

    public static String getUpnDir() {
        return getEngineDir() + "/upn";
    }

    public static String getAuditorLibDir() {
        return getAuditorDir() + "/lib";
    }

    /**
     * Its last path element "engine" is what the "engine_bk_" prefix in cleanupBackups relies on.
     */
    public static String getEngineDir() {
        return AppEnv.getUUFilesDir() + "/update/engine";
    }

    public static String getAuditorDir() {
        return AppEnv.getUUFilesDir() + "/update/engine_auditor";
    }

    public static String getEngineZipPath() {
        return getEngineDir() + "/libuusafe.zip";
    }

    public static String getAuditorZipPath() {
        return getAuditorDir() + "/libuusafe_auditor.zip";
    }

    public static String getAuditorEntrancePath() {
        return getAuditorDir() + "/entrance";
    }

    /**
     * The cached value is kept until clearVersionCache. It is the trimmed head of libuusafe.ver,
     * or null if unreadable, in which case the file is read again on the next call.
     */
    public static String getLibVersion() {
        if (null == libVersionCache) {
            libVersionCache = readFileHead(new File(getLibVersionFile()), 64);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a(logTag, "lib ver: " + VersionInfo.parse(libVersionCache).toString());
            }
        }
        return libVersionCache;
    }

    public static String getAuditorVersion() {
        if (null == auditorVersionCache) {
            auditorVersionCache = readFileHead(new File(getAuditorLibVersionFile()), 64);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a(logTag, "lib ver: " + VersionInfo.parse(auditorVersionCache).toString());
            }
        }
        return auditorVersionCache;
    }

    public static String getDefaultVersion() {
        return "1.0.0";
    }

    public static String getGatewayVersion() {
        if (null == gatewayVersionCache) {
            gatewayVersionCache = readFileHead(new File(getGatewayVersionFile()), 64);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a(logTag, "gateway ver: " + gatewayVersionCache);
            }
        }
        return gatewayVersionCache;
    }

    public static long getEngineVersion() {
        if (0 == engineVersionCache) {
            engineVersionCache = readDirVersion(getEngineDir());
        }
        return engineVersionCache;
    }

    /**
     * Calls the static getShellVer by reflection. On failure the error is logged and null is
     * returned, so the lookup is tried again next time.
     */
    public static String getShellVersion() {
        try {
            if (null == shellVersionCache) {
                Method method = ReflectUtils.findMethodInClass("android.app.apop.shell.core.ShellCore", "getShellVer");
                shellVersionCache = (String) invokeMethod(method, null, new Object[]{});
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(logTag, "shell-loader ver: " + shellVersionCache);
                }
            }
        }
        catch (Throwable e) {
            UUSandboxLog.a(logTag, e);
        }
        return shellVersionCache;
    }

    public static String getSdkVersion() {
        try {
            if (null == sdkVersionCache) {
                Method method = ReflectUtils.findMethodInClass("android.app.apop.shell.core.ShellCore", "getPluginVer", String.class);
                sdkVersionCache = (String) invokeMethod(method, null, new Object[]{"sdk-core"});
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(logTag, "sdk ver: " + sdkVersionCache);
                }
            }
        }
        catch (Throwable e) {
            UUSandboxLog.a(logTag, e);
            // Unlike getShellVersion, a failure caches this fixed value, so the lookup is not
            // retried.
            sdkVersionCache = "5.9.0.1";
        }
        return sdkVersionCache;
    }

    /**
     * Changes permissions of the upn directory itself only, not of its contents.
     */
    public static void makeUpnReadable() {
        String upnPath = getUpnDir();
        if (TextUtils.isEmpty(upnPath)) {
            return;
        }
        File upnDir = new File(upnPath);
        if (!upnDir.isDirectory()) {
            return;
        }
        upnDir.setReadable(true, false);
        upnDir.setExecutable(true, false);
    }

    public static int getLibPatchVersion() {
        int patch = 0;
        String libVersion = getLibVersion();
        if (!TextUtils.isEmpty(libVersion)) {
            patch = VersionInfo.parse(libVersion).patch;
        }
        return patch;
    }

    /**
     * Strings with more than three parts are always supported. Otherwise the third part must be at
     * least 46188: "1.2.46188" passes, while "1.2" (patch 0) and an empty version fail.
     */
    public static boolean isLibVersionSupported() {
        String libVersion = getLibVersion();
        int thirdVer = 0;
        int patch = 0;
        if (!TextUtils.isEmpty(libVersion)) {
            patch = VersionInfo.parse(libVersion).patch;
            thirdVer = VersionInfo.parse(libVersion).partCount;
        }
        return thirdVer > 3 ? true : patch >= 46188;
    }

    public static long getAzipVersion() {
        if (0 == azipVersionCache) {
            try {
                SharedPreferences prefs = SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "sp_config");
                azipVersionCache = prefs.getLong("azip_ver", 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return azipVersionCache;
    }

    /**
     * The engine archive is copied and installed first, then the auditor archive. Only a failed
     * engine copy changes the return value; every other path returns 0, and the install results
     * are only logged.
     */
    public static int exportAndUpdate() {
        int result = AssetCopier.copyAsset("libuusafe.zip", AppEnv.getUUFilesDir() + File.separator + "cache", new AssetCopier.CopyListener() {
            @Override
            public boolean needsCopy(String filename, String filePath) {
                return true;
            }

            @Override
            public void onCopied(String mac, String filename) {
            }

            @Override
            public void onError(int code, Throwable e) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(logTag, e);
                }
            }
        });
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.b(logTag, "AssetsExporter::export: " + result);
        }
        if (0 != result) {
            return result;
        }
        String path = AppEnv.getUUFilesDir() + File.separator + "cache" + File.separator + "libuusafe.zip";
        result = updateFromFile(path);
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.b(logTag, "updateFromFile: " + result);
        }
        // Deletes the copy whether or not the update succeeded; after a successful move the file
        // is already gone.
        new File(path).delete();

        final String targetAuditorPath = AppEnv.getUUFilesDir() + File.separator + "cache_auditor";
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.b(logTag, "targetAuditorPath: " + targetAuditorPath);
        }
        result = AssetCopier.copyAsset("libuusafe_auditor.zip", targetAuditorPath, new AssetCopier.CopyListener() {
            @Override
            public boolean needsCopy(String filename, String filePath) {
                return true;
            }

            @Override
            public void onCopied(String mac, String filename) {
            }

            @Override
            public void onError(int code, Throwable e) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(logTag, e);
                }
            }
        });
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.b(logTag, "auditor AssetsExporter::export: " + result);
        }
        if (0 == result) {
            String auditorPath = targetAuditorPath + File.separator + "libuusafe_auditor.zip";
            result = updateAuditorFromFile(auditorPath);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.b(logTag, "updateFromAuditorFile: " + result);
            }
            new File(auditorPath).delete();
        }

        return 0;
    }

    /**
     * True when the marker is missing or its modification time differs from the timestamp
     * source's.
     */
    public static boolean needsTimestampUpdate() {
        File ts = new File(AppEnv.getUUFilesDir(), ".lm.ts");
        if (ts.isFile()) {
            File tss = getTimestampSource();
            return ts.lastModified() != tss.lastModified();
        }
        return true;
    }
}

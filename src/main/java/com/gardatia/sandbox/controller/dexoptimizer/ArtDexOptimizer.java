/*
 * Installs a packaged plugin update. execute reads the archive's package name and extracts only
 * the plugin and manifest entries into a temporary directory under the roo path. It then
 * XOR-decodes the plugin into a staging base.apk, loads it with DexFile to write base.dex, and
 * saves a parcelled PackageInfo beside it. Finally it swaps the staging directory into place as
 * roo/<package>. Every outcome is a Pair built by getResult: a status code plus either the user id
 * or the package name. The instruction set is looked up once by reflection and cached in a static
 * field, and child process output is drained on one shared worker thread.
 */
package com.gardatia.sandbox.controller.dexoptimizer;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Pair;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.assets.ZipExtractor;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.file.ReflectUtils;
import com.android.sandbox.controller.file.XorCodec;
import com.gardatia.sandbox.controller.mode.ZApiFixer;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ArtDexOptimizer {
    static {
        Covode.recordClassIndex(191238);
    }

    public static final String TAG = ArtDexOptimizer.class.getSimpleName();

    /**
     * Set after ZApiFixer.fixApi has run, so later instruction-set lookups skip it; it is never
     * reset.
     */
    protected static boolean sLoadFixApi = false;
    /**
     * Cached result of VMRuntime.getCurrentInstructionSet; while it is null or empty, every call
     * repeats the lookup, including after a failed one.
     */
    private static String sCurrentInstructionSet = null;


    /**
     * Targets roo/<packageName>, the same directory execute installs into; any error is logged and
     * swallowed, so callers never see it.
     */
    public static void clearCache(String packageName) {
        try {
            final String rooPath = getRooPath() + File.separator + packageName;
            final File rooPackageDir = new File(rooPath);
            FileUtils2.checkDirectoryDeletable(rooPackageDir);
        } catch (Throwable e) {
            UUSandboxLog.error(TAG, e);
        }
    }


    /**
     * dex2oat
     **/
    private static int interpretDex2Oat(String apkPath, String oatFilePath) throws IOException {
        // Returns only 0: a nonzero exit code or an interrupted wait is turned into an IOException
        // instead.
        File oatFile = new File(oatFilePath);
        if (!oatFile.exists()) {
            // dex2oat writes into this directory, so it must exist first; the result of mkdirs is
            // not checked.
            oatFile.getParentFile().mkdirs();
        }
        final ProcessBuilder pb;
        final List<String> command = new ArrayList<>();
        command.add("dex2oat");
        // On API 24 and up, two runtime arguments set the classpath before the dex options are
        // added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            command.add("--runtime-arg");
            command.add("-classpath");
            command.add("--runtime-arg");
            command.add("&");
        }

        command.add("--dex-file=" + apkPath);
        command.add("--oat-file=" + oatFilePath);
        //oat指令集跟随手机所在的指令集空间
        command.add("--instruction-set=" + getCurrentInstructionSet());
        // Above API 25 the filter is quicken, otherwise interpret-only; for example, API 26 gets
        // quicken and API 25 gets interpret-only.
        command.add(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? "--compiler-filter=quicken" : "--compiler-filter=interpret-only");

        pb = new ProcessBuilder(command);

        // Because stderr is merged into stdout, the error stream drained below stays empty. Both
        // streams are still drained so the child cannot stall on a full output pipe.
        pb.redirectErrorStream(true);
        Process dex2oat = pb.start();
        StreamConsumer.consumeInputStream(dex2oat.getInputStream());
        StreamConsumer.consumeInputStream(dex2oat.getErrorStream());
        try {
            // Blocks the caller until dex2oat exits, with no timeout.
            final int ret = dex2oat.waitFor();
            if(UUSandboxLog.DEBUG){
                UUSandboxLog.log(TAG, "ss ret:" + ret);
            }
            if (ret != 0) {
                throw new IOException("dex2oat works unsuccessfully, exit code: " + ret);
            }
            return ret;
        } catch (InterruptedException e) {
            throw new IOException("dex2oat is interrupted, msg: " + e.getMessage(), e);
        }
    }

    /**
     * Failures are printed and leave the cache empty, so this can return null and interpretDex2Oat
     * would then pass "null" as the instruction set.
     */
    private static String getCurrentInstructionSet() {

        try {
            if (TextUtils.isEmpty(sCurrentInstructionSet)) {

                // fixApi must run before the reflective lookup of the VMRuntime method, and the
                // flag keeps it to once per process.
                if (!sLoadFixApi) {
                    ZApiFixer.fixApi();
                    sLoadFixApi = true;
                }

                Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
                Method currentMethod = ReflectUtils.findMethod(clazz, "getCurrentInstructionSet");
                // getCurrentInstructionSet is static, so the receiver is null.
                Object obj = invokeReflectMethod(currentMethod, null);
                sCurrentInstructionSet = (String) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return sCurrentInstructionSet;
    }

    /**
     * Output path for DexFile.loadDex: base.dex inside the given staging directory.
     */
    private static File getODexFile(String outputPath) {
        return new File(outputPath, "base.dex");
    }

    /**
     * Reads and discards a process stream until end of stream, then closes it. All streams share
     * one worker thread, so they are drained one at a time in submission order.
     */
    private static class StreamConsumer {
        static {
            Covode.recordClassIndex(191240);
        }

        static final Executor STREAM_CONSUMER = Executors.newSingleThreadExecutor();

        static void consumeInputStream(final InputStream is) {
            STREAM_CONSUMER.execute(new Runnable() {
                {
                    Covode.recordClassIndex(191241);
                }

                @Override
                public void run() {
                    if (is == null) {
                        return;
                    }
                    final byte[] buf = new byte[256]; // Small chunk is OK.
                    try {
                        // Stops when read returns -1 at end of stream; a read error also ends the
                        // loop, silently.
                        while (is.read(buf) > 0) {

                        }
                    } catch (IOException ignored) {
                    } finally {
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns ZipExtractor's code, and execute treats anything but 0 as failure and returns it as
     * the status.
     */
    private static int unZipApk(String apk, String dstPath) {
        return ZipExtractor.extractZip(apk, dstPath, new ZipExtractor.ExtractListener() {
            {
                Covode.recordClassIndex(191239);
            }

            @Override
            public String onExtractStart(String path) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.verbose(TAG, "onExtractStart: " + path);
                }

                // Only these two entries get their path back; every other entry gets null. execute
                // later reads just assets/plugin.udb and assets/manifest.udb.
                if (path.endsWith("plugin.udb")
                        || path.endsWith("/manifest.udb")) {
                    return path;
                }

                return null;

            }

            @Override
            public void onExtractEnd(String path, File outputFile, long fileSize) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.verbose(TAG, "onExtractEnd: " + outputFile.getAbsolutePath());
                }

                // Passing false as ownerOnly makes each extracted file readable and executable by
                // all users.
                outputFile.setReadable(true, false);
                outputFile.setExecutable(true, false);
            }

            @Override
            public void onError(int errorCode, Throwable e) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.error(TAG, e);
                }
            }
        });
    }

    /**
     * Root for installed plugin directories and their temporary siblings: <UU files
     * dir>/update/roo.
     */
    public static String getRooPath() {
        return AppEnv.getUUFilesDir() + File.separator + "update/roo";
    }

    /**
     * Builds a sibling of the install directory; for example, package uu.roo.x with tail _bk_
     * gives roo/uu.roo.x_bk_.
     */
    private static String getTempPath(String packName, String tail) {
        return getRooPath() + File.separator + packName + tail;
    }

    /**
     * Status codes: -101 archive not parsable, -102 name lacks uu.roo., the extractor's nonzero
     * code, -99 decode or copy failure, -103 dex load failed, -100 swap failed, -104 unexpected
     * exception, 0 success.
     */
    public static Pair<Integer, Object> execute(String uuFilePath, int oUserId) {
        String packName = null;
        File bkFile = null;
        File bkOldFile = null;

        try {
            PackageManager pm = AppEnv.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(uuFilePath, 0);
            if (packageInfo == null) {
                return getResult(-101, oUserId, null);
            }

            packName = packageInfo.packageName;

            if (!packName.contains("uu.roo.")) {
                return getResult(-102, oUserId, packName);
            }
            String tempUncompressedPath = getTempPath(packName, "_temp_");
            final File uncompressDir = new File(tempUncompressedPath);
            // Clears leftovers from an earlier run so extraction starts from an empty directory.
            FileUtils2.deleteRecursively(uncompressDir);
            int ret = unZipApk(uuFilePath, tempUncompressedPath);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.info(TAG, "getOriApkPath: " + ret);
            }
            if (ret != 0) {
                return getResult(ret, oUserId, packName);
            }
            String bkPath = getTempPath(packName, "_bk_");
            String bkOldPath = getTempPath(packName, "_bk_old_");

            bkFile = new File(bkPath);
            bkOldFile = new File(bkOldPath);

            // Removes stale staging directories so no earlier content can end up in this install.
            FileUtils2.deleteRecursively(bkFile);
            FileUtils2.deleteRecursively(bkOldFile);

            // Stays -103 unless DexFile.loadDex returns a file below.
            int exitCode = -103;

            FileUtils2.makeDirectoryAccessible(bkFile, true);
            FileUtils2.makeParentsExecutable(bkFile);
            // The plugin is stored XOR-encoded and becomes base.apk; the manifest is copied
            // unchanged.
            File src = new File(tempUncompressedPath + "/assets/plugin.udb");
            File dest = new File(bkPath + "/base.apk");
            File srcManifest = new File(tempUncompressedPath + "/assets/manifest.udb");
            File destManifest = new File(bkPath + "/manifest.udb");

            try {
                XorCodec.copyXored(src, dest);
                FileUtils2.copyFile(srcManifest, destManifest, true, true);
                // The extraction directory is removed only on success; after a failure it remains
                // until the next call clears it.
                FileUtils2.deleteRecursively(uncompressDir);
            } catch (Throwable e) {
                e.printStackTrace();
                return getResult(-99, oUserId, packName);
            }

            try {
                // Passing an output path makes the runtime write the optimized dex to base.dex in
                // the staging directory; any failure leaves exitCode at -103.
                final DexFile dexFile = DexFile.loadDex(bkPath + "/base.apk", getODexFile(bkPath).getPath(), 0);
                if (dexFile != null) {
                    exitCode = 0;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (exitCode == 0) {
                //保存apk中的PackageInfo
                PackageInfo newApkPak = pm.getPackageArchiveInfo(bkPath + "/base.apk",
                        PackageManager.GET_ACTIVITIES
                                | PackageManager.GET_SERVICES
                                | PackageManager.GET_PROVIDERS
                                | PackageManager.GET_SIGNATURES
                                | PackageManager.GET_META_DATA);
                if (newApkPak != null) {
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE; the marshalled bytes of the full
                    // PackageInfo are written as they are.
                    final File file = new File(bkPath + "/packageInfo.udb");
                    Parcel parcel = Parcel.obtain();
                    newApkPak.writeToParcel(parcel, 1);

                    FileUtils2.writeBytesToFile2(file, parcel.marshall());
                    file.setReadable(true, false);
                    file.setExecutable(true, false);
                    file.setLastModified(System.currentTimeMillis());
                    if (UUSandboxLog.DEBUG) {
                        // Only debug builds also make the file world-writable.
                        file.setWritable(true, false);
                    }
                }

                String fullPath = getRooPath() + File.separator + packName;

                File targetFile = new File(fullPath);
                // move the old directory aside
                targetFile.renameTo(bkOldFile);
                // If the new directory cannot take the target's place, the old one is moved back
                // and -100 is returned. In either case the finally block then deletes whatever
                // remains in both staging paths.
                if (bkFile.renameTo(targetFile)) {
                    FileUtils2.makeAccessibleRecursively(targetFile);
                } else {
                    bkOldFile.renameTo(targetFile);
                    return getResult(-100, oUserId, packName);
                }

            }
            return getResult(exitCode, oUserId, packName);

        } catch (Throwable e) {
            UUSandboxLog.error(TAG, e);
        } finally {
            // the staging directories are always removed once created
            if (bkFile != null) {
                FileUtils2.deleteRecursively(bkFile);
            }
            if (bkOldFile != null) {
                FileUtils2.deleteRecursively(bkOldFile);
            }
        }
        // Reached only after an exception was caught and logged above.
        return getResult(-104, oUserId, packName);
    }

    /**
     * A negative userId such as -1 gives (code, packName), where packName is null if failure came
     * before it was read; otherwise the result is (code, userId).
     */
    private static Pair<Integer, Object> getResult(int code, int userId, String packName) {
        if (userId < 0) {// no user id: report the package name instead
            return new Pair<Integer, Object>(code, packName);
        } else {
            return new Pair<Integer, Object>(code, userId);
        }
    }

    /**
     * Invokes a method through the Helios API hook.
     **/
    private static Object invokeReflectMethod(Method method, Object owner, Object... args) {
        // If the object returned for this invoke call answers a() with true, its b() becomes the
        // result and Method.invoke is skipped.
        try {
            d hookResult = new c().a(110000, "java/lang/reflect/Method", "invoke", method, new Object[]{owner, args}, "java.lang.Object", new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "2754225391475294823"));
            if (hookResult.a()) {
                return hookResult.b();
            }
            return method.invoke(owner, args);
        } catch (Throwable e) {
            // Any throwable, checked ones included, leaves unchanged; an InvocationTargetException
            // is not unwrapped.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked after erasure, so checked throwables pass the compiler; the
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}

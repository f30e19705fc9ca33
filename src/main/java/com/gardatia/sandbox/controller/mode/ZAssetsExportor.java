/*
 * Manages the self-control assets directory: export unpacks the bundled libuusafe assets and their
 * inner zip into a temporary directory, swaps it into place under a file lock, and stamps it with
 * the source APK's modification time so an unchanged APK is skipped. The getters build paths
 * inside that directory. The getJson methods read those files, XOR every byte with one
 * length-derived byte, return UTF-8 text, and substitute the target package name into permit data.
 */
package com.gardatia.sandbox.controller.mode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.update.EngineManager;
import com.gardatia.sandbox.controller.update.ZipExtracter;
import com.gardatia.sandbox.controller.util.AssetsUtil;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.util.ZFileLock;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public class ZAssetsExportor {

    static {
        Covode.recordClassIndex(191272);
    }

    private final String mPath;

    public ZAssetsExportor() {
        // The path is read once at construction; later changes to the self-control assets path are
        // not seen by this instance.
        mPath = AppEnv.getSelfControlAssetsPath();
    }

    public String getJsonUdbDefPermit(String pkgName) {
        // Every uu-pkg-uu marker is replaced with pkgName; the result is null when the file is
        // missing or unreadable, or when its text is empty.
        String ret = doCipher(getFileUdb("libuusafe.p.def.udb", pkgName));
        if ( !TextUtils.isEmpty(ret) ) {
            return ret.replace("uu-pkg-uu", pkgName);
        }
        return null;
    }

    public String getJsonUdbLogin(String pkgName) {
        return doCipher(getFileUdb("libuusafe.a.udb", pkgName));
    }

    public String getJsonUdbPermit(String pkgName) {

        String ret = doCipher(getFileUdb("libuusafe.p.udb", pkgName));
        if ( !TextUtils.isEmpty(ret) )
        {
            // Files that contain the marker get pkgName in its place; otherwise each occurrence of
            // the host app's own package name is rewritten to pkgName.
            if ( ret.contains("uu-pkg-uu") ) {
                ret = ret.replace("uu-pkg-uu", pkgName);
            } else {
                ret = ret.replace(AppEnv.getContext().getPackageName(), pkgName);
            }
            return ret;
        }
        return null;
    }

    public String getJsonUdbCompatiblePermit(String pkgName) {

        String ret = doCipher(getFileUdb("libuusafe.cp.udb", pkgName));

        return ret;
    }

    public String getJsonUdbServer() {
        return doCipher(getFileUdbServer());
    }

    public String getFileUdbServer() {
        return mPath + File.separator + "libuusafe.s.udb";
    }

    public String getJsonProtectConfig() {
        return doCipher(getFileProtectConfig());
    }

    /**
     * Returns null when the file cannot be read. The key depends on the file length: for a 10-byte
     * file, magic is 0x20130916 + 10 = 0x20130920, and the compound XOR on a byte uses only its
     * low byte, 0x20, so the same pass both encodes and decodes.
     */
    private String doCipher(String path) {

        byte[] buf = FileUtils.readBytes(new File(path));
        if (buf == null) {
            return null;
        }
        try {
            int magic = 0x2013_0916 + buf.length;
            for (int i = 0; i < buf.length; i++) {
                buf[i] ^= magic;
            }
            return new String(buf, "UTF-8");
        } catch ( Throwable e ) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers a per-package variant. For pkgName "ab" (hashCode 3105 = 0xc21, length 2), it checks
     * mPath/libuusafe.a.udb-c212 and, if that is absent, truncates back at pos to
     * mPath/libuusafe.a.udb. Negative hash codes print as eight hex digits.
     */
    public String getFileUdb(String strUdb, String pkgName) {
        StringBuilder sb = new StringBuilder();
        sb.append(mPath);
        sb.append(File.separator);
        sb.append(strUdb);

        final int pos = sb.length();
        sb.append('-');
        sb.append(String.format("%x", pkgName.hashCode()));
        sb.append(String.format("%x", pkgName.length()));
        String backUp = sb.toString();
        // fall back to the file without the package suffix
        if ( !(new File(backUp)).exists() ) {
            sb.setLength(pos);
            backUp = sb.toString();
        }

        return backUp;
    }

    public String getFileProtectConfig() {
        return (mPath + File.separator + "libuusafe.pc.udb");
    }
    public String getFileApkCore() {
        return (mPath + File.separator + "libuusafe.c.apk");
    }

    public void export(Context context, String srcPath)  {
        ZFileLock fileLock = null;

        File exportedCtrl = null;
        File oldLibDir = null;
        try {
            File exportedDir = new File(mPath);
            final File apkFile = new File(srcPath);
            // The directory's modification time serves as the export marker; equal times mean this
            // APK was already exported.
            long newLastMod = apkFile.lastModified();
            long oldLastMod = exportedDir.lastModified();
            if (newLastMod == oldLastMod) {
                return;
            }

            fileLock = new ZFileLock(AppEnv.getSelfControlPath());

            fileLock.lock();
            // Checked again after taking the lock, because another holder of the lock may have
            // finished the export while this call waited.
            oldLastMod = exportedDir.lastModified();
            if (newLastMod == oldLastMod) {
                return;
            }
            File parentDir = exportedDir.getParentFile();
            long a = System.currentTimeMillis();
            // Both temporary directories sit in the target's parent and share one millisecond
            // stamp: tmp1 holds the new content and tmp2 the old.
            exportedCtrl = new File(parentDir, String.format("%d_tmp1", a));
            if (!AssetsUtil.exportFiles(context, "libuusafe", exportedCtrl)) {
                return;
            }
            boolean bOk = exportSubFiles(exportedCtrl);
            if (!bOk) {
                return;
            }

            // The old directory is moved aside before the new one is renamed in, and is deleted
            // only in finally.
            if (exportedDir.exists()) {
                oldLibDir = new File(parentDir, String.format("%d_tmp2", a));
                exportedDir.renameTo(oldLibDir);
            }

            exportedCtrl.renameTo(exportedDir);

            int ret = EngineManager.updateFromAssets();
            // Codes 0 and -11 are accepted. Any other code is thrown and caught below, which skips
            // setLastModified, so the next export call runs again.
            if (ret != 0 && ret != -11) {
                throw new RuntimeException("export engine fail: " + ret);
            }
            Log.e("", "ufa ret: " + ret);

            // Stamping comes last, after success, so the early-return checks above skip later
            // calls only for a completed export.
            exportedDir.setLastModified(newLastMod);
        } catch ( Throwable e ) {
            e.printStackTrace();
        } finally {
            // Cleanup runs on every path, including early returns: the lock is released, and both
            // temporary paths are deleted. After a successful rename, the tmp1 path no longer
            // holds the export.
            if (fileLock != null) {
                fileLock.unlock();
            }

            if (exportedCtrl != null) {
                FileUtils.delete(exportedCtrl);
            }

            if (oldLibDir != null) {
                FileUtils.delete(oldLibDir);
            }
        }
    }

    private boolean exportSubFiles(File srcDir) {
        // Extracts libuusafe.u.zip into the same directory, keeping entry names unchanged, then
        // deletes the zip whether or not extraction succeeded. The result is true only when
        // ZipExtracter returned 0.
        File controlFile = new File(srcDir, "libuusafe.u.zip");
        int cd = ZipExtracter.extract(controlFile.getAbsolutePath(), srcDir.getAbsolutePath(), new ZipExtracter.IZipExtracter() {
            static {
                Covode.recordClassIndex(191273);
            }

            @Override
            public String onExtractStart(String name) {
                return name;
            }

            @Override
            public void onExtractEnd(String name, File outPut, long size) {
            }

            @Override
            public void onError(int errorCode, Throwable e) {
                e.printStackTrace();
            }
        });
        controlFile.delete();
        return cd == 0;
    }
}

/*
 * Copies named entries from the app's AssetManager into files under an output directory, reading
 * each one through ZipCipherStream before writing it. Each export overload checks its arguments,
 * builds the destination as outPath plus the separator plus the name, and asks the observer's
 * onExportStart whether to go on. It then calls copyAsset and calls onExportEnd only when that
 * returns 0. Failures go to onError and are also returned: -10 from copyAsset, or -9 for anything
 * thrown in export itself. One 4096-byte buffer is reused for every copy within a call.
 */
package com.gardatia.sandbox.controller.update;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.util.ZipCipherStream;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class AssetsExporter {
    static {
        Covode.recordClassIndex(191441);
    }

    /**
     * Returns 0 on success; on any throwable it reports -10 to the observer and returns it, and
     * both streams are closed in finally on either path.
     */
    private static int copyAsset(String name, String path, AssetManager am, byte[] buffer, IAssetsExportObserver obs) {
        InputStream is = null;
        OutputStream os = null;
        int errno = 0;
        try {
            File destinationFile = new File(path);
            FileUtils.mkdirsByFile(destinationFile, false);
            is = ZipCipherStream.open(am.open(name));
            is = new BufferedInputStream(is);
            os = new BufferedOutputStream(new FileOutputStream(destinationFile));
            FileUtils.w2s(os, is, buffer);
            os.flush();
            // Passing false for ownerOnly grants read access to all users, not just the owner.
            destinationFile.setReadable(true, false);
            if (UUSandboxLog.DEBUG) {
                destinationFile.setWritable(true, false);
            }
        } catch (Throwable e) {
            errno =  -10;
            obs.onError(errno, e);
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(os);
        }
        return errno;
    }

    public static int export(String name, String outPath, IAssetsExportObserver obs) {
        // Throws instead of calling onError, since the observer itself may be null.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(outPath) || obs == null) {
            throw new RuntimeException("invalid arguments");
        }
        int errcode = 0;
        try {
            byte[] buffer = new byte[4096];
            AssetManager am = AppEnv.getContext().getAssets();
            String path = outPath + File.separator + name;
            // A false return skips the copy, and 0 is still returned.
            if (obs.onExportStart(name, path)) {
                errcode = copyAsset(name, path, am, buffer, obs);
                if (0 == errcode) {
                    obs.onExportEnd(name, path);
                }
            }
        } catch (Throwable e) {
            errcode =  -9;
            obs.onError(errcode, e);
        }
        return errcode;
    }

    public static int export(List<String> names, String outPath, IAssetsExportObserver obs) {
        if (names == null || names.size() <= 0 || TextUtils.isEmpty(outPath) || obs == null) {
            throw new RuntimeException("invalid arguments");
        }
        int errcode = 0;
        try {
            byte[] buffer = new byte[4096];
            AssetManager am = AppEnv.getContext().getAssets();
            // The loop goes on after a failed copy, and errcode is overwritten each time a copy
            // runs, so an earlier -10 is lost if a later copy returns 0.
            for (String name : names) {
                String path = outPath + File.separator + name;
                if (obs.onExportStart(name, path)) {
                    errcode = copyAsset(name, path, am, buffer, obs);
                    if (0 == errcode) {
                        obs.onExportEnd(name, path);
                    }
                }
            }
        } catch (Throwable e) {
            errcode = -9;
            obs.onError(errcode, e);
        }
        return errcode;
    }

    public interface IAssetsExportObserver {
        // Records the class index when the interface is initialized.
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(191442);
            return true;
        }

        /**
         * Return true to let the copy of this entry go ahead.
         */
        boolean onExportStart(String name, String path);

        void onExportEnd(String name, String path);

        void onError(int errcode, Throwable e);
    }
}

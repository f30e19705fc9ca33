/*
 * Copies one app asset to destDir/assetName, reading it through DecryptInputStream.wrap and
 * reporting to a caller-supplied CopyListener. The public copyAsset checks its arguments, asks the
 * listener's needsCopy, then hands off to the private overload and calls onCopied only when that
 * returns 0. A failure is reported twice: once through onError and once as the negative return
 * code.
 */
package com.android.sandbox.controller.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.DecryptInputStream;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {
    static {
        Covode.recordClassIndex(2779);
    }

    public static interface CopyListener {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(2780);
            return true;
        }

        /**
         * 当发生错误的时候会回调，
         */
        void onError(int code, Throwable e);

        /**
         * 判断该资源文件是否需要复制.
         *
         * @return true表示需要复制，另一方面表示不需要复制.
         */
        boolean needsCopy(String assetName, String destPath);

        /**
         * Asset 拷贝完成.
         */
        void onCopied(String assetName, String destPath);
    }

    // 发生错误
    private static final int ERROR_COPY_FAILED = -9;
    private static final int ERROR_COPY_FILE_FAILED = -10;

    /**
     * Returns 0 on success. Any Throwable, including Errors, calls onError and returns
     * ERROR_COPY_FILE_FAILED (-10). Both streams are closed in finally whether or not the copy
     * succeeded.
     */
    private static int copyAsset(String assetName, String destPath, AssetManager assets, final byte[] buffer, CopyListener copyListener) {
        final File destFile = new File(destPath);
        InputStream dis = null;
        OutputStream output = null;
        try {
            FileUtils2.ensureParentDirectory(destFile, false);
            dis = new BufferedInputStream(DecryptInputStream.wrap(assets.open(assetName)));
            output = new BufferedOutputStream(new FileOutputStream(destFile));
            FileUtils2.copyStream(output, dis, buffer);
            // Flushing inside the try means a write failure reaches the catch and yields -10,
            // instead of surfacing only during the quiet close.
            output.flush();
            // Passing false for ownerOnly makes the file readable by all users. It is made
            // writable by all users only when UUSandboxLog.DEBUG is set.
            destFile.setReadable(true, false);
            if (UUSandboxLog.DEBUG) {
                destFile.setWritable(true, false);
            }
            return 0;
        } catch (Throwable e) {
            copyListener.onError(ERROR_COPY_FILE_FAILED, e);
            return ERROR_COPY_FILE_FAILED;
        } finally {
            FileUtils2.closeQuietly(dis);
            FileUtils2.closeQuietly(output);
        }
    }

    public static int copyAsset(String assetName, String destDir, CopyListener callback) {
        // Bad arguments throw rather than return a code, because onError needs a non-null
        // callback.
        if (TextUtils.isEmpty(assetName) || TextUtils.isEmpty(destDir) || callback == null) {
            throw new RuntimeException("invalid arguments");
        }
        int errCode = 0;
        try {
            byte[] buffer = new byte[4096];
            Context context = AppEnv.getContext();
            AssetManager am = context.getAssets();
            // With assetName "lib/a.so" and destDir "/data/x", this gives "/data/x/lib/a.so", so
            // nested asset names produce nested paths.
            String destPath = destDir + File.separator + assetName;
            boolean needsCopy = callback.needsCopy(assetName, destPath);
            if (needsCopy) {
                errCode = copyAsset(assetName, destPath, am, buffer, callback);
                if (errCode == 0) {
                    callback.onCopied(assetName, destPath);
                }
            }
        } catch (Throwable e) {
            // A -9 code means the failure came outside the file copy, for example from needsCopy
            // or getAssets. An exception thrown by onCopied also lands here and replaces a 0 code.
            errCode = ERROR_COPY_FAILED;
            callback.onError(errCode, e);
        }
        return errCode;
    }
}

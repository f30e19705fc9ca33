/*
 * Recovers an original APK from a file carrying a trailer at its end. The last 30 bytes are read:
 * the first four must equal a fixed signature and the next four give the original length. The file
 * is then copied and the copy truncated to that length. Every failure returns false, being logged
 * rather than thrown.
 */
package com.gardatia.sandbox.controller.dexoptimizer;

import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.bytedance.covode.number.Covode;

import java.io.File;
import java.io.RandomAccessFile;

public class UUApkOperator {
    static {
        Covode.recordClassIndex(191242);
    }

    /**
     * Little-endian assembly with each byte masked to stop sign extension; for example, bytes 01
     * 02 00 00 give 513.
     */
    private static int byte2int(byte b0, byte b1, byte b2, byte b3) {
        return b0 & 255 | (b1 & 255) << 8 | (b2 & 255) << 16 | (b3 & 255) << 24;
    }

    public static boolean convertUU2OriApk(String inputPath, String outPutPath) {
        RandomAccessFile randomAccessFile = null;
        try {
            if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outPutPath)) {
                return false;
            }
            File file = new File(inputPath);
            if (!file.exists()) {
                return false;
            }
            // temp[0..3] holds the signature and temp[4..7] the length; the other 22 bytes go
            // unused.
            byte[] temp = readFileByRandomAccessFromLast(inputPath, 30);
            if (temp == null) {
                return false;
            }
            int mSig = byte2int(temp[0], temp[1], temp[2], temp[3]);
            UUSandboxLog.log("UUApkOperator", "signature: " + mSig);
            if (101008981 != mSig) {
                return false;
            }
            int oriApkLen = byte2int(temp[4], temp[5], temp[6], temp[7]);
            UUSandboxLog.log("UUApkOperator", "oriApkLen: " + oriApkLen);
            // A length with its top bit set comes out negative and is rejected here.
            if (oriApkLen <= 0) {
                return false;
            }
            return generateOriApk(inputPath, outPutPath, oriApkLen);
        } catch (Throwable e) {
            UUSandboxLog.error("UUApkOperator", e);
        } finally {
            FileUtils2.closeQuietly(randomAccessFile);
        }
        return false;
    }


    /**
     * Copies the whole input, then cuts the copy to oriLen bytes, dropping the trailer; returns
     * true only if the final length matches.
     */
    private static boolean generateOriApk(String inputPath, String outPutPath, long oriLen) {
        boolean result = false;
        RandomAccessFile randomAccessFile = null;
        try {
            File oriApk = new File(outPutPath);
            FileUtils2.copyFile(new File(inputPath), oriApk);
            if (!oriApk.exists()) {
                return false;
            }
            randomAccessFile = new RandomAccessFile(outPutPath, "rw");
            randomAccessFile.setLength(oriLen);
            result = randomAccessFile.length() == oriLen;
        } catch (Throwable t) {
            UUSandboxLog.error("UUApkOperator", t);
        } finally {
            FileUtils2.closeQuietly(randomAccessFile);
        }
        return result;
    }

    public static byte[] readFileByRandomAccessFromLast(String fileName, int lastBytesNum) {
        byte[] res = null;
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(fileName, "r");
            // Positions the file exactly lastBytesNum bytes before its end; a short read leaves
            // the result null.
            randomFile.seek(randomFile.length() - lastBytesNum);
            byte[] lastBytes = new byte[lastBytesNum];
            long len = randomFile.read(lastBytes);
            if (lastBytesNum == len) {
                res = lastBytes;
            }
        } catch (Throwable t) {
            UUSandboxLog.error("UUApkOperator", t);
        } finally {
            FileUtils2.closeQuietly(randomFile);
        }
        return res;
    }
}

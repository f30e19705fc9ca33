/*
 * Computes MD5 digests of byte arrays, strings, streams, files, raw resources and assets, and
 * returns them as hex text through MD5Util.bytesToHexString. The file, resource and asset methods
 * open a stream and pass it to md5FromStream, which uses digestStream to read it in chunks. The
 * string and byte-array methods go through md5(byte[]) instead. Every public method reports
 * failure by returning null rather than throwing, so callers must null-check the result.
 */
package com.gardatia.sandbox.controller.control.core.funhelper;

import android.content.Context;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.utility.MD5Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class SecurityUtil {
    static {
        Covode.recordClassIndex(191076);
    }

    private static final String TAG = SecurityUtil.class.getSimpleName();

    /**
     * Returns the lowercase-or-uppercase hex form of the MD5 digest as produced by MD5Util,
     * or null when hashing fails.
     */
    public static String md5WithByte(byte[] input) {
        // Delegates to md5(byte[]), so a null array or a hashing failure gives null here instead
        // of an exception.
        byte[] digest = SecurityUtil.md5(input);
        if (digest != null) {
            return MD5Util.bytesToHexString(digest);
        }
        return null;
    }

    public static String md5FromStream(InputStream inputStream) {
        String md5Str = null;
        try {
            // digestStream already catches its own exceptions, so this catch only covers the hex
            // conversion.
            byte[] digest = digestStream(inputStream);
            if (digest != null) {
                md5Str = MD5Util.bytesToHexString(digest);
            }
        } catch (Exception ex) {
            UUSandboxLog.a(TAG, ex);
        }
        return md5Str;
    }

    private static byte[] digestStream(InputStream inputStream) {
        byte[] digest = null;
        BufferedInputStream inputStreamWrapper = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            inputStreamWrapper = new BufferedInputStream(inputStream);
            // Reads to the end of the stream in 1024-byte chunks and feeds only the c bytes each
            // read returned, because the last read is usually short. For example, a 2500-byte
            // stream is fed as 1024, 1024 and 452 bytes.
            byte buffer[] = new byte[1024];
            int c;
            while ((c = inputStreamWrapper.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, c);
            }
            digest = messageDigest.digest();
        } catch (Exception ex) {
            UUSandboxLog.a(TAG, ex);
        } finally {
            // Closing the buffered wrapper also closes the caller's stream, so the stream cannot
            // be read again after hashing. If a read fails, digest stays null.
            IOUtils.closeQuietly(inputStreamWrapper);
        }
        return digest;
    }

    public static String md5FromRamResource(Context context, int resId) {
        InputStream inputStream = null;
        String digestStr = null;

        try {
            // An unknown resource id makes openRawResource throw, and catching Throwable turns
            // that into a null result.
            inputStream = context.getResources().openRawResource(resId);
            digestStr = md5FromStream(inputStream);
        }catch (Throwable ex) {
            UUSandboxLog.a(TAG, ex);
        }
        finally {
            IOUtils.closeQuietly(inputStream);
        }
        return digestStr;
    }

    public static String md5FromFile(String path) {
        // A null or empty path returns null before any File is built.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return md5FromFile(new File(path));
    }

    public static String md5FromFile(File file) {
        String digestStr = null;
        // A null or nonexistent file returns null without opening anything. A directory passes
        // this check, but opening it fails inside the try, which also gives null.
        if (file != null && file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                digestStr = md5FromStream(inputStream);
            } catch (Throwable ex) {
                UUSandboxLog.a(TAG, ex);
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
        return digestStr;
    }

    public static String md5FromAssets(Context context, String path) {
        String md5Value = null;
        InputStream inputStream = null;

        try {
            // The path is relative to the APK's assets root. A missing asset throws an
            // IOException, which is caught and gives null.
            inputStream = context.getAssets().open(path);
            md5Value = md5FromStream(inputStream);
        } catch (Exception ex) {
            UUSandboxLog.a(TAG, ex);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return md5Value;
    }

    public static String md5(String data) {
        String result = null;
        if (data != null) {
            // getBytes() uses the platform default charset, which is UTF-8 on Android, so "abc" is
            // hashed as three bytes. A null string returns null without any hashing.
            byte[] input = md5(data.getBytes());
            if (input != null)
                result = MD5Util.bytesToHexString(input);
        }
        return result;
    }

    public static byte[] md5(byte[] data) {
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (md != null) {
                // A null array makes update throw, and the catch turns that into a null result.
                md.update(data);
                result = md.digest();
            }
        } catch (Exception e) {
            UUSandboxLog.a(TAG, e);
        }
        return result;
    }
}

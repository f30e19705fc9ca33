/*
 * Stores string key/value pairs in encrypted files under the sandbox files directory: one shared
 * global file, and one per package in a folder named by a digest of the package name. Every push
 * reads the whole file into a CipherHelper map through create, merges the new values, encodes
 * everything in memory and then overwrites the file. Pulls decode the file and answer from it. The
 * public pull and push methods are synchronized on the class, and each CipherHelper also tries an
 * exclusive lock on a sibling ".lc" file until destroy releases it.
 */
package com.gardatia.sandbox.controller.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.isolate.IsolateSetup;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.DigestUtil;
import com.android.sandboxsdk.publish.LogException;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppSdkModuleConfig {

    private static final String TAG = "AppSdkModuleConfig";

    // Each record: 4-byte length followed by the ciphered "key=value" bytes.
    static class CipherHelper {

        static {
            Covode.recordClassIndex(191276);
        }

        /**
         * Holds one decoded file as a map. mBytSize and mBytData are buffers reused by every read,
         * so one instance serves one caller at a time. A record longer than 8192 bytes can be
         * neither read nor written.
         */
        public CipherHelper(byte[] keys) {
            mBytKeys = keys;
            mBytSize = new byte[4];
            mBytData = new byte[8192];
            mMaps = new HashMap<String, String>();
        }

        public void destroy() {

            mMaps.clear();
            unlock();
        }

        public String get(String key) {
            return mMaps.get(key);
        }

        /**
         * Scans records in order and returns the value of the first record of the form key=value,
         * leaving mMaps empty. For key "abc", the record "abc=1" has length 5 > 3, '=' at index 3
         * and prefix "abc", so "1" is returned. "abcd=1" is skipped because index 3 holds 'd'. A
         * bad length, a short read, a cipher failure or the end of the stream gives null.
         */
        public String load(InputStream is, String key) throws Throwable {

            mMaps.clear();

            String result = null;
            ZCipher zc = new ZCipher(mBytKeys, false);

            // A read of fewer than 4 bytes, including -1 at end of stream, ends the scan.
            while (4 == is.read(mBytSize))
            {
                int size = ZCipher.bytes2int(mBytSize, 0);

                if (size < 0 || 8192 < size) {

                    if (!AppEnv.isModeSelfControl()) {
                        LogException.log(LogException.ErrorType.None, "pull load 2 null;key:" + key);
                    }
                    return null;
                }

                // A single read call must deliver the whole record; a short read is treated as
                // corruption and is not retried.
                if (size != is.read(mBytData, 0, size)) {
                    if (!AppEnv.isModeSelfControl()) {
                        LogException.log(LogException.ErrorType.None, "pull load 3 null;key:" + key);
                    }
                    return null;
                }

                if (!zc.cipher(mBytData, 0, size)) {
                    if (!AppEnv.isModeSelfControl()) {
                        LogException.log(LogException.ErrorType.None, "pull load 4 null;key:" + key);
                    }
                    return null;
                }

                String kv = new String(mBytData, 0, size);
                if (kv.length() <= key.length()) {
                    continue;
                }

                if ('=' != kv.charAt(key.length())) {
                    continue;
                }

                if (kv.startsWith(key)) {
                    result = kv.substring(key.length() + 1);
                    if (!AppEnv.isModeSelfControl()) {
                        LogException.log(LogException.ErrorType.None, "pull load key:" + key + ";ret:" + result);
                    }
                    return result;
                }
            }

            if (!AppEnv.isModeSelfControl()) {
                LogException.log(LogException.ErrorType.None, "pull load 1 null;key:" + key);
            }

            if (!AppEnv.isModeSelfControl()) {
                LogException.log(LogException.ErrorType.None, "pull load 5 null;key:" + key);
            }

            return null;
        }

        /**
         * Decodes every record into mMaps, and a later duplicate key overwrites an earlier one.
         * Any malformed record fails the whole load, so create and pullFile discard the result
         * instead of using a partial map.
         */
        public boolean load(InputStream is) throws Throwable {

            mMaps.clear();

            ZCipher zc = new ZCipher(mBytKeys, false);

            // A clean end of stream ends the loop with true, so an empty file yields an empty map.
            while (4 == is.read(mBytSize))
            {
                int size = ZCipher.bytes2int(mBytSize, 0);

                if (size < 0 || 8192 < size) {

                    if (!AppEnv.isModeSelfControl()) {
                        LogException.log(LogException.ErrorType.None, "pull load  load 1 false");
                    }
                    return false;
                }

                if (size != is.read(mBytData, 0, size)) {
                    if (!AppEnv.isModeSelfControl()) {
                        LogException.log(LogException.ErrorType.None, "pull load  load 2 false");
                    }
                    return false;
                }

                if (!zc.cipher(mBytData, 0, size)) {
                    if (!AppEnv.isModeSelfControl()) {
                        LogException.log(LogException.ErrorType.None, "pull load  load 3 false");
                    }
                    return false;
                }

                String kv = new String(mBytData, 0, size);
                int pos = kv.indexOf('=');

                // pos 0 means an empty key and -1 means no '='; both reject the file. A value may
                // contain further '=' characters, because only the first one splits.
                if (0 >= pos) {
                    if (!AppEnv.isModeSelfControl()) {
                        LogException.log(LogException.ErrorType.None, "pull load  load 4 false");
                    }
                    return false;
                }

                mMaps.put(kv.substring(0, pos), kv.substring(pos + 1));
            }

            if (!AppEnv.isModeSelfControl()) {
                LogException.log(LogException.ErrorType.None, "pull load  load 0 true");
            }
            return true;
        }

        /**
         * A lock that is already held makes repeated calls no-ops. tryLock does not block: if
         * another process holds the lock it returns null, leaving mFL null so that a later call
         * tries again. Exceptions are only logged, so callers carry on without the lock. The lock
         * file is made readable and writable by all users so that other processes can open it.
         */
        public void lock(String cfgPath) {
            if (null != mFL) {
                return;
            }

            try {
                File lc = new File(cfgPath + ".lc");
                mFOS = new FileOutputStream(lc);
                mFL = mFOS.getChannel().tryLock();
                lc.setReadable(true, false);
                lc.setWritable(true, false);
            } catch (Throwable e) {
                UUSandboxLog.logThrowable(TAG, e);
            }
        }

        /**
         * Writes every map entry as its plain byte length followed by its ciphered bytes. An entry
         * longer than 8192 bytes aborts with false after earlier entries have already been
         * written, so pushFile collects the output in memory first.
         */
        public boolean save(OutputStream os) throws Throwable {

            ZCipher zc = new ZCipher(mBytKeys, true);

            for (String k : mMaps.keySet()) {

                String v = mMaps.get(k);
                String kv = k + "=" + v;

                byte[] bytKV = kv.getBytes();
                if (8192 < bytKV.length) {
                    return false;
                }
                ZCipher.int2bytes(mBytSize, 0, bytKV.length);

                if (!zc.cipher(bytKV)) {
                    return false;
                }

                os.write(mBytSize);
                os.write(bytKV);
            }

            os.flush();

            return true;
        }

        /**
         * A null value deletes the key, so pushing null through any push method removes that key
         * from the file.
         */
        public void set(String key, String val) {
            if (!AppEnv.isModeSelfControl()) {
                LogException.log(LogException.ErrorType.None, "-set key:" + key + ";val:" + val);
            }
            if (val != null) {
                mMaps.put(key, val);
            } else {
                mMaps.remove(key);
            }
        }

        public void set(Map<String, String> values) {

            for (Map.Entry<String, String> entry : values.entrySet()) {
                set(entry.getKey(), entry.getValue());
            }
        }

        /**
         * Release and close errors are ignored and the fields are cleared regardless, so unlock
         * can be called repeatedly, including from destroy.
         */
        public void unlock() {

            if (null != mFL) {
                try {
                    mFL.release();
                } catch (Throwable e) {
                }
                mFL = null;
            }

            if (null != mFOS) {
                try {
                    mFOS.close();
                } catch (Throwable e) {
                }
                mFOS = null;
            }
        }

        private FileLock mFL;
        private FileOutputStream mFOS;
        private final byte[] mBytKeys;
        private final byte[] mBytSize;
        private final byte[] mBytData;
        private final Map<String, String> mMaps;
    }

    /**
     * These are the request codes read from the "type" entry by handleAction. The default 0 is
     * used when the entry is absent and matches no handler, so ob is left untouched.
     */
    private static int CONFIG_TYPE_NONE                 = 0;
    private static int CONFIG_TYPE_PUSH_GLOBAL          = 1;
    private static int CONFIG_TYPE_PULL_GLOBAL          = 2;
    private static int CONFIG_TYPE_PUSH_APP             = 3;
    private static int CONFIG_TYPE_PULL_APP             = 4;

    static {
        Covode.recordClassIndex(191275);
    }

    /**
     * getFile(null, false) is the global folder, so its parent is the whole config folder, holding
     * both global and per-package data.
     */
    public static void clearAll() {
        FileUtils2.forceDelete(getFile(null, false).getParentFile());
    }

    /**
     * Removes the package's digest-named folder, not only its eas.cfg.
     */
    public static void clearApp(String packageName) {
        FileUtils2.forceDelete(getFile(packageName, false));
    }

    public static void clearGlobal() {
        FileUtils2.forceDelete(getFile(null, false));
    }

    /**
     * Opens or creates cfg and returns a helper holding the file's current contents and, when it
     * can be obtained, its lock; the caller must call destroy. Returns null if an existing file
     * fails to decode or if any step throws. For a new file, the folder chain is given world read
     * and execute bits so that other processes can reach the file.
     */
    private static CipherHelper create(File cfg) {

        CipherHelper ch = null;
        FileInputStream is = null;

        try {
            ch = new CipherHelper(IsolateSetup.getCipherKey());

            if (cfg.exists()) {

                is = new FileInputStream(cfg);

                ch.lock(cfg.getAbsolutePath());

                if (!ch.load(is)) {
                    ch.destroy();
                    return null;
                }
            } else {

                File dir = cfg.getParentFile();

                if (!dir.exists()) {
                    dir.mkdirs();
                    dir.setReadable(true, false);
                }

                cfg.createNewFile();
                cfg.setReadable(true, false);
                setRights(cfg);

                ch.lock(cfg.getAbsolutePath());
            }

        } catch (Throwable e) {
            ch = null;
            UUSandboxLog.logThrowable(TAG, e);
        } finally {
            IOUtils.closeQuietly(is);
        }

        return ch;
    }

    /**
     * onlyPath false gives the folder and true gives the eas.cfg inside it. A null or empty
     * package selects the "gardatia" global folder. Any other name maps to DigestUtil.digestString
     * of "gardatia" plus the name, so the Global methods called with a package argument use the
     * same file as the App methods.
     */
    private static File getFile(String packageName, boolean onlyPath) {

        StringBuilder ret = new StringBuilder();

        ret.append(AppEnv.getUUFilesDir());
        ret.append(File.separator);
        ret.append("config");
        ret.append(File.separator);

        if (TextUtils.isEmpty(packageName)) {
            ret.append("gardatia");
        } else {
            ret.append(DigestUtil.digestString("gardatia" + packageName));
        }

        if (onlyPath) {
            ret.append(File.separator);
            ret.append("eas.cfg");
        }

        String sr = ret.toString();

        if (!AppEnv.isModeSelfControl()) {
            LogException.log(LogException.ErrorType.None, "getFile get file:" + sr);
        }

        return new File(sr);
    }

    public static void handleAction(Bundle ib, Bundle ob) {

        int type = ib.getInt("type", CONFIG_TYPE_NONE);

        UUSandboxLog.log(TAG, "handleAction: " + type);

        if (CONFIG_TYPE_PULL_GLOBAL == type) {

            handlePullGlobal(ib, ob);
        } else if (CONFIG_TYPE_PUSH_GLOBAL == type) {

            handlePushGlobal(ib, ob);
        } else if (CONFIG_TYPE_PULL_APP == type) {

            handlePullApp(ib, ob);
        } else if (CONFIG_TYPE_PUSH_APP == type) {

            handlePushApp(ib, ob);
        }
    }

    /**
     * A "key" entry takes precedence over "values". A single result is copied to "value" only when
     * it is non-empty, and the map is copied back to "values" only when the file decoded.
     */
    private static void handlePullApp(Bundle ib, Bundle ob) {

        Set<String> kvs = ib.keySet();

        if (kvs.contains("key")) {

            String packageName = ib.getString("package");
            String key = ib.getString("key");
            String result = pullFromApp(packageName, key);

            if (!TextUtils.isEmpty(result))
                ob.putString("value", result);
        } else if (kvs.contains("values")) {

            HashMap<String, String> values = (HashMap<String, String>)ib.getSerializable("values");
            String packageName = ib.getString("package");
            boolean result = pullFromApp(packageName, values);

            if (result)
                ob.putSerializable("values", values);
        }
    }

    /**
     * Works like handlePullApp, except that a single "device_fingerprint" key is answered without
     * reading a file.
     */
    private static void handlePullGlobal(Bundle ib, Bundle ob) {

        Set<String> kvs = ib.keySet();

        if (kvs.contains("key")) {

            String packageName = ib.getString("package");
            String key = ib.getString("key");
            String result = pullFromGlobal(packageName, key);

            if (!TextUtils.isEmpty(result))
                ob.putString("value", result);
        } else if (kvs.contains("values")) {

            HashMap<String, String> values = (HashMap<String, String>) ib.getSerializable("values");
            String packageName = ib.getString("package");
            boolean result = pullFromGlobal(packageName, values);

            if (result)
                ob.putSerializable("values", values);
        }
    }

    /**
     * ob always receives "result", which is false when neither "key" nor "values" was supplied.
     */
    private static void handlePushApp(Bundle ib, Bundle ob) {

        Set<String> kvs = ib.keySet();
        boolean result = false;

        if (kvs.contains("key")) {

            String packageName = ib.getString("package");
            String key = ib.getString("key");
            String val = ib.getString("value");
            result = pushToApp(packageName, key, val);
        } else if (kvs.contains("values")) {

            HashMap<String, String> values = (HashMap<String, String>) ib.getSerializable("values");
            String packageName = ib.getString("package");
            result = pushToApp(packageName, values);
        }

        ob.putBoolean("result", result);
    }

    private static void handlePushGlobal(Bundle ib, Bundle ob) {

        Set<String> kvs = ib.keySet();
        boolean result = false;

        if (kvs.contains("key")) {

            String packageName = ib.getString("package");
            String key = ib.getString("key");
            String val = ib.getString("value");
            result = pushToGlobal(packageName, key, val);
        } else if (kvs.contains("values")) {

            HashMap<String, String> values = (HashMap<String, String>) ib.getSerializable("values");
            String packageName = ib.getString("package");
            result = pushToGlobal(packageName, values);
        }

        ob.putBoolean("result", result);
    }

    /**
     * Prepares the global folder and an empty global eas.cfg, giving all users read, write and
     * execute on both so that other processes can use the shared file. Errors are only logged.
     */
    public static void init() {

        try {

            File cfgPathFile = getFile(null, false);

            if (!cfgPathFile.exists()) {
                cfgPathFile.mkdirs();
                setRights(cfgPathFile);
            }

            setAllRights(cfgPathFile);

            File cfgFile = getFile(null, true);

            if (!cfgFile.exists()) {
                cfgFile.createNewFile();
            }

            setAllRights(cfgFile);
        } catch (Throwable e) {
            UUSandboxLog.logThrowable(TAG, e);
        }
    }

    private static void logException(String pre, Map<String, String> values) {

        if (!AppEnv.isModeSelfControl()) {
            LogException.log(LogException.ErrorType.None, pre + "start");
        }

        if (null == values) {

            if (!AppEnv.isModeSelfControl()) {
                LogException.log(LogException.ErrorType.None, pre + "null == values");
            }
        } else {

            for (String key : values.keySet()) {
                if (!AppEnv.isModeSelfControl()) {
                    LogException.log(LogException.ErrorType.None, "pullGlobal pullFile key:" + key);
                }
            }
        }

        if (!AppEnv.isModeSelfControl()) {
            LogException.log(LogException.ErrorType.None, pre + "end");
        }
    }

    /**
     * Reads one key without building a map. A missing file, a decode failure or an exception gives
     * null. The helper is destroyed in finally, so its lock is released on every path.
     */
    private static String pullFile(File cfg, String key) {

        CipherHelper ch = null;
        String result = null;
        FileInputStream is = null;

        try {

            if (!cfg.exists()) {
                if (!AppEnv.isModeSelfControl()) {
                    LogException.log(LogException.ErrorType.None, "pullFile key:" + key + "; file is not exist:"
                            + cfg.getAbsolutePath());
                }
                return result;
            }

            is = new FileInputStream(cfg);
            ch = new CipherHelper(IsolateSetup.getCipherKey());

            ch.lock(cfg.getAbsolutePath());

            result = ch.load(is, key);
        } catch (Throwable e) {
            if (!AppEnv.isModeSelfControl()) {
                LogException.logThrowable(LogException.ErrorType.None, "pullFile key:" + key, e);
            }
            UUSandboxLog.logThrowable(TAG, e);
        } finally {

            if (null != ch) {
                ch.destroy();
            }

            IOUtils.closeQuietly(is);
        }

        return result;
    }

    /**
     * Fills values in place: each existing key is a request. "device_fingerprint" comes from
     * IsolateSetup and other keys come from the file; keys that are not found keep whatever value
     * they had. Returns true once the file decodes, even if no key matched, and false for a
     * missing file.
     */
    private static boolean pullFile(File cfg, Map<String, String> values) {

        CipherHelper ch = null;
        boolean result = false;
        FileInputStream is = null;

        try {

            if (!cfg.exists()) {
                if (!AppEnv.isModeSelfControl()) {
                    LogException.log(LogException.ErrorType.None, "pullFile values; file is not exist:"
                            + cfg.getAbsolutePath());
                }
                return result;
            }

            is = new FileInputStream(cfg);
            ch = new CipherHelper(IsolateSetup.getCipherKey());

            ch.lock(cfg.getAbsolutePath());

            if (!ch.load(is)) {
                if (!AppEnv.isModeSelfControl()) {
                    LogException.log(LogException.ErrorType.None, "pullFile !ch.load(is)");
                }
                return result;
            }

            Set<String> keys = values.keySet();

            for (String k : keys) {

                String val = null;

                if (TextUtils.equals(k, "device_fingerprint")) {
                    val = IsolateSetup.getDeviceFingerprint();
                } else {
                    val = ch.get(k);
                }

                if (!AppEnv.isModeSelfControl()) {
                    LogException.log(LogException.ErrorType.None, "pullFile key:" + k + ";val:" + val);
                }

                if (null != val) {
                    values.put(k, val);
                }
            }

            result = true;
        } catch (Throwable e) {
            logException("pullGlobal pullFile ", values);
            if (!AppEnv.isModeSelfControl()) {
                LogException.log(LogException.ErrorType.None, "pullFile e:" + e);
            }
            UUSandboxLog.logThrowable(TAG, e);
        } finally {

            if (null != ch) {
                ch.destroy();
            }

            IOUtils.closeQuietly(is);
        }

        return result;
    }

    public static synchronized String pullFromApp(String packageName, String key) {

        return pullFile(getFile(packageName, true), key);
    }

    public static synchronized boolean pullFromApp(String packageName, Map<String, String> values) {

        return pullFile(getFile(packageName, true), values);
    }

    /**
     * Delegates to the synchronized overload with a null package, which selects the global file.
     */
    public static String pullFromGlobal(String key) {

        return pullFromGlobal(null, key);
    }

    /**
     * An empty key returns null before any file is touched.
     */
    public static synchronized String pullFromGlobal(String packageName, String key) {
        if (!AppEnv.isModeSelfControl()) {
            LogException.log(LogException.ErrorType.None, "pullGlobal pkg:" + packageName
                    + ",key:" + key);
        }

        if (TextUtils.isEmpty(key))
            return null;

        String val = null;

        if (TextUtils.equals(key, "device_fingerprint")) {
            val = IsolateSetup.getDeviceFingerprint();
        } else {
            val = pullFile(getFile(packageName, true), key);
        }

        if (!AppEnv.isModeSelfControl()) {
            LogException.log(LogException.ErrorType.None, "pullGlobal pkg:" + packageName
                    + ", " + key + " -> " + val);
        }
        return val;
    }

    public static synchronized boolean pullFromGlobal(String packageName, Map<String, String> values) {

        return pullFile(getFile(packageName, true), values);
    }

    public static boolean pullFromGlobal(Map<String, String> values) {

        return pullFromGlobal(null, values);
    }

    /**
     * Encodes into a ByteArrayOutputStream first, so cfg is opened, and thereby truncated, only
     * when every record has encoded. A failed save leaves the old file intact.
     */
    private static boolean pushFile(File cfg, CipherHelper ch) {

        boolean ret = false;
        FileOutputStream os = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ret = ch.save(bos);
            if (ret) {
                os = new FileOutputStream(cfg);
                bos.writeTo(os);
                os.flush();
            }
        } catch (Throwable e) {
            ret = false;
            UUSandboxLog.logThrowable(TAG, e);
        } finally {
            IOUtils.closeQuietly(os);
        }

        return ret;
    }

    /**
     * Read-modify-write: create loads the current map and holds the lock until destroy runs in
     * finally, set merges the change, and pushFile rewrites the whole file. A null from create
     * makes ch.set throw, which ends in the catch and returns false.
     */
    public static synchronized boolean pushToApp(String packageName, String key, String val) {

        boolean ret = false;
        CipherHelper ch = null;
        File cfg = null;

        try {
            cfg = getFile(packageName, true);
            ch = create(cfg);

            ch.set(key, val);

            ret = pushFile(cfg, ch);
        } catch (Throwable e) {
            ret = false;
            UUSandboxLog.logThrowable(TAG, e);
        } finally {
            if (null != ch) {
                ch.destroy();
            }
        }

        return ret;
    }

    /**
     * Follows the same sequence as the single-key version, applying each entry in turn, with null
     * values deleting keys.
     */
    public static synchronized boolean pushToApp(String packageName, Map<String, String> values) {

        boolean ret = false;
        CipherHelper ch = null;
        File cfg = null;

        try {
            cfg = getFile(packageName, true);
            ch = create(cfg);

            ch.set(values);

            ret = pushFile(cfg, ch);
        } catch (Throwable e) {
            ret = false;
            UUSandboxLog.logThrowable(TAG, e);
        } finally {
            if (null != ch) {
                ch.destroy();
            }
        }

        return ret;
    }

    public static boolean pushToGlobal(String key, String val) {

        return pushToGlobal(null, key, val);
    }

    /**
     * Uses the same read-modify-write as pushToApp; given a package name, it writes that package's
     * file rather than the global one.
     */
    public static synchronized boolean pushToGlobal(String packageName, String key, String val) {

        boolean ret = false;
        CipherHelper ch = null;
        File cfg = null;

        try {
            cfg = getFile(packageName, true);
            ch = create(cfg);

            ch.set(key, val);

            ret = pushFile(cfg, ch);
        } catch (Throwable e) {
            ret = false;
            UUSandboxLog.logThrowable(TAG, e);
        } finally {
            if (null != ch) {
                ch.destroy();
            }
        }

        if (!AppEnv.isModeSelfControl()) {
            LogException.log(LogException.ErrorType.None, "pushToGlobal: " + packageName
                    + ", " + key + " -> " + val + ", result: " + ret);
        }
        return ret;
    }

    public static synchronized boolean pushToGlobal(String packageName, Map<String, String> values) {

        boolean ret = false;
        CipherHelper ch = null;
        File cfg = null;

        try {
            cfg = getFile(packageName, true);
            ch = create(cfg);

            ch.set(values);

            ret = pushFile(cfg, ch);
        } catch (Throwable e) {
            ret = false;
            UUSandboxLog.logThrowable(TAG, e);
        } finally {
            if (null != ch) {
                ch.destroy();
            }
        }

        if (!AppEnv.isModeSelfControl()) {
            LogException.log(LogException.ErrorType.None, "pushToGlobal:" + packageName
                    + ", values: " + values + ", result: " + ret);
        }
        return ret;
    }

    public static boolean pushToGlobal(Map<String, String> values) {

        return pushToGlobal(null, values);
    }

    /**
     * Grants read, write and execute to all users, not only the owner.
     */
    private static void setAllRights(File file) {

        file.setWritable(true, false);
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }

    /**
     * Walks from file up to the filesystem root, adding execute for all users so that every
     * ancestor folder can be traversed. A failure at any level is ignored and the walk continues.
     */
    private static void setRights(File file) {

        try {
            file.setExecutable(true, false);
        } catch (Throwable e) {
            // ignore
        }

        File fileParent = file.getParentFile();

        if (null != fileParent) {
            setRights(fileParent);
        }
    }
}

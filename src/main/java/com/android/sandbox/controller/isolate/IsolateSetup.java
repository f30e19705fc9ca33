package com.android.sandbox.controller.isolate;

import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.ntv.NativeApi;
import com.gardatia.sandbox.controller.ntv.NativeCore;

/**
 * The engine's isolated storage and file cipher, seen from Java: the calls hand on to the engine
 * library (NativeCore) once a key is set, and to NativeApi for the key and the cipher.
 * setup names the isolate roots (index 0 the V1 root, 1 the V2 root) on each storage.
 */
public class IsolateSetup {
    private static byte[] sKeys;
    private static Object[] sStorages;
    private static String sClientId;
    private static Object[] sRootNames;
    private static int sMode;
    private static int sStatus = -1;

    public static synchronized boolean setup(byte[] keys, Object[] storages, String clientId) {
        sKeys = keys;
        sStorages = storages;
        sClientId = clientId;
        return setup();
    }

    /** Sets the isolate up again with the last keys, storages and client id. */
    public static synchronized boolean setup() {
        if (sKeys == null || !NativeApi.loadLib()) {
            return false;
        }
        Object[] names = NativeCore.u(sKeys, toPaths(sStorages), new Object[]{sClientId});
        if (names != null && names.length >= 2) {
            sRootNames = names;
        }
        return sRootNames != null;
    }

    private static String[] toPaths(Object[] storages) {
        if (storages == null) {
            return new String[0];
        }
        String[] paths = new String[storages.length];
        for (int i = 0; i < storages.length; i++) {
            paths[i] = String.valueOf(storages[i]);
        }
        return paths;
    }

    public static Object[] getRootNames() {
        return sRootNames;
    }

    /** Before the isolate is set up (never in self-control mode), the controller's key. */
    public static byte[] getCipherKey() {
        return sKeys != null ? sKeys : ControllerContext.getCtrl().getSandboxCfgManager().getEncryptKey();
    }

    public static String getDeviceFingerprint() {
        return NativeApi.getPasswordBase64Str();
    }

    /** A path below an isolate root of any storage. */
    public static boolean isIsolatePath(String path) {
        if (path == null || sRootNames == null || sStorages == null) {
            return false;
        }
        for (Object storage : sStorages) {
            for (Object name : sRootNames) {
                String root = storage + "/" + name;
                if (path.equals(root) || path.startsWith(root + "/")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An isolate folder is scanned by the media service, which walks it through the engine. */
    public static boolean shouldScanWithService(String path) {
        return isIsolatePath(path) && isDirectory(path);
    }

    public static boolean exists(String path) {
        return NativeApi.loadLib() && NativeCore.o(path) >= 0;
    }

    public static boolean isDirectory(String path) {
        return NativeApi.loadLib() && NativeCore.o(path) == 1;
    }

    public static String[] list(String path) {
        return NativeApi.loadLib() ? NativeCore.m(path) : null;
    }

    /** Milliseconds. */
    public static long lastModified(String path) {
        return NativeApi.loadLib() ? NativeCore.n(path) : 0;
    }

    public static long fileLength(String path) {
        return NativeApi.loadLib() ? NativeCore.r(path) : 0;
    }

    /** Seconds, as the media store keeps them. */
    public static long getFileTime(String path) {
        return lastModified(path) / 1000;
    }

    public static long getFileSize(String path) {
        return fileLength(path);
    }

    public static void clearPath(String path) {
        if (NativeApi.loadLib()) {
            NativeCore.s(path);
        }
    }

    public static boolean init(byte[] key, int type) {
        return setKeyType(key, type);
    }

    public static boolean setKeyType(byte[] key, int type) {
        boolean ret = NativeApi.setKeyType(key, type);
        if (ret) {
            sMode = type;
        }
        sStatus = ret ? 0 : -2;
        return ret;
    }

    public static int getMode() {
        return sMode;
    }

    public static int getStatus() {
        return sStatus;
    }

    public static byte[] encrypt(byte[] data, int offset, int length, boolean increase) {
        return NativeApi.encrypt(data, offset, length, increase);
    }

    /** Encrypts (true) or decrypts (false) in memory. */
    public static byte[] cryptBytes(byte[] data, int offset, int length, boolean encrypt) {
        return NativeApi.encrypt(data, offset, length, encrypt);
    }

    public static int encrypt(String srcFile, String dstFile) {
        return encryptFile(srcFile, dstFile);
    }

    public static int decrypt(String srcFile, String dstFile) {
        return decryptFile(srcFile, dstFile);
    }

    public static int encryptFile(String srcFile, String dstFile) {
        return NativeApi.encryptFile(srcFile, dstFile);
    }

    public static int decryptFile(String srcFile, String dstFile) {
        return NativeApi.decryptFile(srcFile, dstFile);
    }
}

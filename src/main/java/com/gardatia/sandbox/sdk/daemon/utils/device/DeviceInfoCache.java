/*
 * Caches device identifiers in a static map: Wi-Fi MAC, device id, secondary IMEI, device type,
 * Android ID and the camera description. The first lookup of a missing key loads the map under a
 * lock, reading a XOR-encoded JSON file kept in both an internal and an external location, then
 * fetches whatever is still empty and writes the file back if anything new was found. Public
 * getters go through getCachedInfo, then loadCache, which calls resetCache and loadFromFile only
 * while the map is empty, then fillMissingValues and fetchInfo, and finally saveToFile.
 */
package com.gardatia.sandbox.sdk.daemon.utils.device;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfoCache {
    static {
        Covode.recordClassIndex(191667);
    }

    /**
     * Holds exactly the six keys set by resetCache once loaded; a null or empty value means not
     * yet known. It also serves as the monitor for loading.
     */
    private static final Map<String, String> infoCache = new HashMap<>();
    /**
     * When non-null, consulted first for the MAC and device id, with DeviceInfo2 used when it
     * returns an empty value.
     */
    private static DeviceInfoProvider provider = null;
    private static String subPath = null;
    private static String internalPath = null;
    private static String externalPath = null;

    public interface DeviceInfoProvider {
        boolean INDEX_RECORDED = recordIndex();

        static boolean recordIndex() {
            Covode.recordClassIndex(191668);
            return true;
        }

        String getWifiMac();

        String getDeviceId();
    }

    public static String getWifiMac() {
        return getCachedInfo("wm");
    }

    public static String getDeviceId() {
        return getCachedInfo("di");
    }

    public static String getAndroidId() {
        return getCachedInfo("aid");
    }

    /**
     * Checks again inside the synchronized block so that only one thread loads. A key whose value
     * stays null after loading, such as a failed fetch, makes every later call load again; after
     * the first load the file is not reread, and only empty values are fetched again.
     */
    private static String getCachedInfo(String key) {
        String value = infoCache.get(key);
        if (value == null) {
            synchronized (infoCache) {
                String value2 = infoCache.get(key);
                if (value2 == null) {
                    loadCache();
                    value = infoCache.get(key);
                } else {
                    value = value2;
                }
            }
        }
        return value;
    }

    private static void loadCache() {
        // The lock is held across both reading and writing the file and is released in finally,
        // even when loading throws.
        ProcessFileLock fileLock = new ProcessFileLock(AppEnv.getContext(), "DevInfoStorage");
        try {
            fileLock.lock(0, 0, true);
            // The file is read only while the map is empty; later calls skip straight to filling
            // gaps.
            if (infoCache.size() <= 0) {
                resetCache();
                loadFromFile();
            }
            if (fillMissingValues()) {
                saveToFile();
            }
        } finally {
            fileLock.unlock();
        }
    }

    // Fetches values that are empty or hold the placeholder MAC address
    private static boolean fillMissingValues() {
        boolean hasLoads = false;
        Iterator<Map.Entry<String, String>> it = infoCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            // "02:00:00:00:00:00" is the fixed MAC Android reports to apps on newer versions, so
            // it is treated as missing and fetched again.
            if (TextUtils.isEmpty(entry.getValue()) || ("wm".equals(key) && "02:00:00:00:00:00".equals(entry.getValue()))) {
                try {
                    String entryValue = fetchInfo(entry.getKey());
                    if (!TextUtils.isEmpty(entryValue)) {
                        hasLoads = true;
                        // Replacing the value of a key that already exists does not change the
                        // HashMap's structure, so the iterator stays valid.
                        infoCache.put(entry.getKey(), entryValue);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return hasLoads;
    }

    private static String fetchInfo(String key) {
        switch (key) {
            case "wm":
                if (provider != null) {
                    String mac = provider.getWifiMac();
                    if (!TextUtils.isEmpty(mac)) {
                        return mac;
                    }
                }
                // Reached when there is no provider or it returned an empty MAC.
                return DeviceInfo2.getMacAddress(AppEnv.getContext());
            case "di":
                if (provider == null) {
                    return DeviceInfo2.getImei(AppEnv.getContext());
                }
                String deviceId = provider.getDeviceId();
                return !TextUtils.isEmpty(deviceId) ? deviceId : DeviceInfo2.getImei(AppEnv.getContext());
            case "di_2":
                return DeviceInfo2.getSecondaryImei(AppEnv.getContext());
            case "md":
                return DeviceInfo2.getDeviceType(AppEnv.getContext());
            case "aid":
                return DeviceInfo2.getAndroidId(AppEnv.getContext());
            case "ca":
                return CameraInfoUtils.describeCameras();
            default:
                throw new IllegalArgumentException("");
        }
    }

    private static String getStorageSubPath() {
        if (subPath == null) {
            // The sub path is built once and shared by the internal and external copies, so both
            // files have the same name.
            subPath = String.format("/.%x%x", Integer.valueOf(786636961), Integer.valueOf(571635384));
        }
        return subPath;
    }

    private static String getInternalPath() {
        if (internalPath == null) {
            // The parent of getFilesDir() is the app's data directory, so the file sits beside
            // "files" and not inside it.
            internalPath = AppEnv.getContext().getFilesDir().getParent() + getStorageSubPath();
        }
        return internalPath;
    }

    private static String getExternalPath() {
        if (externalPath == null) {
            externalPath = AppEnv.getExternalStorageDirectory() + getStorageSubPath();
        }
        return externalPath;
    }

    private static void resetCache() {
        // All six keys are entered with null so that loadFromFile accepts only these keys and
        // fillMissingValues tries to fetch each one.
        infoCache.put("wm", null);
        infoCache.put("di", null);
        infoCache.put("di_2", null);
        infoCache.put("md", null);
        infoCache.put("ca", null);
        infoCache.put("aid", null);
    }

    private static void loadFromFile() {
        try {
            File internal = new File(getInternalPath());
            String cachedValue = null;
            Map<String, String> cacheMap = new HashMap<>();
            // Syncing first makes the read below use whichever copy is larger.
            syncFileCopy(internal, getExternalPath());
            byte[] bytes = FileUtils.readFileData(internal);
            String cached = xorToString(bytes);
            if (!TextUtils.isEmpty(cached)) {
                JSONObject obj = new JSONObject(cached);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // The "sign" entry is kept out of the values; everything else is parsed into
                    // cacheMap first.
                    if (key.equals("sign")) {
                        obj.getString(key);
                    } else {
                        cacheMap.put(key, obj.getString(key));
                    }
                }
                Iterator<Map.Entry<String, String>> it2 = cacheMap.entrySet().iterator();
                while (true) {
                    if (it2.hasNext()) {
                        Map.Entry<String, String> entry = it2.next();
                        cachedValue = entry.getValue();
                        // Only non-empty values for keys already in infoCache are taken, so
                        // unknown keys in the file are ignored. An exception part-way through
                        // keeps the values copied so far.
                        if (!TextUtils.isEmpty(cachedValue)) {
                            String key2 = entry.getKey();
                            if (infoCache.containsKey(key2)) {
                                infoCache.put(key2, cachedValue);
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void saveToFile() {
        try {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, String> entry : infoCache.entrySet()) {
                obj.put(entry.getKey(), entry.getValue());
            }
            // Computed over infoCache before "sign" is added, so the signature never covers
            // itself.
            String signature = computeSignature(infoCache);
            obj.put("sign", signature);
            String cached = obj.toString();
            File internal = new File(getInternalPath());
            // The internal copy is written first and then copied outward, since syncFileCopy
            // copies the longer file over the shorter one.
            FileUtils.writeToFile(internal, xorEncode(cached));
            syncFileCopy(internal, getExternalPath());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends ",key,value" for each entry in map iteration order, with an empty value for null,
     * and returns the hex of String.hashCode; for example wm=A and an empty di give ",wm,A,di," in
     * that order.
     */
    private static String computeSignature(Map<String, String> cacheMap) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : cacheMap.entrySet()) {
            String key = entry.getKey();
            String value = cacheMap.get(key);
            builder.append(",");
            builder.append(key);
            builder.append(",");
            if (!TextUtils.isEmpty(value)) {
                builder.append(value);
            }
        }
        return String.format("%x", Integer.valueOf(builder.toString().hashCode()));
    }

    // XOR with a key derived from the data length
    private static byte[] xorEncode(String value) {
        byte[] bytes = value.getBytes();
        int key = bytes.length + 916;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ key);
        }
        return bytes;
    }

    /**
     * Decodes in place, overwriting the buffer it is given; null or empty input gives null. Both
     * directions use the platform default charset.
     */
    private static String xorToString(byte[] buffer) {
        if (buffer == null || buffer.length <= 0) {
            return null;
        }
        int key = buffer.length + 916;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) (buffer[i] ^ key);
        }
        return new String(buffer);
    }

    // Keeps the internal and external copies in sync; the larger file wins
    private static void syncFileCopy(File internal, String outPath) {
        try {
            long internalLength = internal.length();
            File external = new File(outPath);
            long externalLength = external.length();
            if (internalLength != externalLength) {
                if (externalLength < internalLength) {
                    FileUtils.copyFile(internal, external);
                } else {
                    FileUtils.copyFile(external, internal);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Assorted helpers: an XOR byte scramble matching CipherUtils.doCipher, a click debounce kept in
 * static state, null-safe list and array checks, a tablet screen check, comma-joined list
 * conversion, reflection-based copying between objects and JSON, and string fingerprints. The
 * fingerprint methods build on unique, which returns two 32-bit hashes; uniqueLong packs them into
 * one long and uniqueString prints them as hex.
 */
package com.gardatia.sandbox.controller.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.ReflectUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CmnUtils {
    static {
        Covode.recordClassIndex(191456);
    }

    /**
     * Uses the same key rule as CipherUtils.doCipher, so output from either method can be restored
     * by the other.
     */
    public static void doCipher(byte[] buf) {
        byte temp = (byte) (buf.length + 538118422);
        for (int i = 0; i < buf.length; ++i) {
            buf[i] = (byte) (buf[i] ^ temp);
        }
    }

    /**
     * Time of the last click that isFastClick accepted; shared by all callers in the process.
     */
    private static long sLastClickTime;

    /**
     * Returns true within 3000 ms of the last accepted click. Only accepted clicks move the
     * timestamp, so rapid taps do not extend the window. Example: false at 0 ms, true at 2000 ms,
     * false at 3500 ms.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if ((System.currentTimeMillis() - sLastClickTime) < 3 * 1000) {
            return true;
        }
        sLastClickTime = currentTime;
        return false;
    }

    /**
     * index must be non-negative; an index past the end or a null array gives false.
     */
    public static boolean isIndexNotNull(Object[] array, int index) {
        return array != null && index < array.length && array[index] != null;
    }

    /**
     * Order-insensitive comparison: the sizes must match, and each element must be found in the
     * other list by contains, that is, by equals.
     */
    public static boolean isListEqual(List newList, List oldList) {
        if (newList == oldList) return true;
        if (newList == null && oldList == null) return true;
        if (newList == null || oldList == null) return false;
        if (newList.size() != oldList.size()) return false;
        for (Object obj : newList) {
            if (!oldList.contains(obj)) return false;
        }
        for (Object obj : oldList) {
            if (!newList.contains(obj)) return false;
        }
        return true;
    }

    public static boolean isPad(Context context) {
        try {
            Configuration conf = context.getResources().getConfiguration();
            // Masks out the screen size bits; both large and xlarge layouts count as a pad.
            return (conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable e) {
            UUSandboxLog.e("CmnUtils", e);
        }
        return false;
    }

    public static String listToString(List<String> listStr) {
        if (listStr == null || listStr.isEmpty()) {
            return "";
        }
        StringBuilder item = new StringBuilder();
        boolean first = true;
        for (String str : listStr) {
            if (first) {
                first = false;
            } else {
                item.append(",");
            }
            item.append(str);
        }
        return item.toString();
    }

    /**
     * Splits on commas. String.split drops trailing empty parts, so "a,b," gives [a, b]. The list
     * from Arrays.asList is fixed-size, and the empty result is immutable.
     */
    public static List<String> stringToList(String str) {
        if (TextUtils.isEmpty(str)) return Collections.emptyList();
        String[] split = str.split(",");
        if (split.length == 0) return Collections.emptyList();
        return Arrays.asList(split);
    }

    /**
     * Parses json and assigns each top-level key to the field of the same name through
     * ReflectUtil. Invalid or empty JSON does nothing, and a key that cannot be set is skipped.
     */
    public static void jsonStringToObject(Object object, String json) {
        if (TextUtils.isEmpty(json)) return;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException ignored) {
        }

        if (jsonObject == null || jsonObject.length() == 0) return;

        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                ReflectUtil.setFieldValue(object, key, jsonObject.get(key));
            } catch (Exception e) {
            }
        }
    }

    public static String objectToJsonString(Object object) {
        JSONObject jsonObject = new JSONObject();
        if (object == null) {
            return jsonObject.toString();
        }

        // Only fields declared on the object's own class are written, static ones included;
        // superclass fields are not.
        Field[] fields = object.getClass().getDeclaredFields();
        if (fields == null || fields.length == 0) return jsonObject.toString();

        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Fields whose value cannot be read or stored are silently left out.
                jsonObject.put(field.getName(), field.get(object));
            } catch (Exception ignored) {
            }
        }
        return jsonObject.toString();
    }


    /**
     * hash is an ELF-style shifting hash over the bytes in the platform default charset. hash2
     * packs the first, middle and last byte and the length into one int. Bytes are signed, so
     * values above 127 sign-extend over higher bits. Example: "ab" gives (1650, 2504929). Empty or
     * null input gives null.
     */
    public static Pair<Integer, Integer> unique(String input) {
        if (TextUtils.isEmpty(input)) return null;
        byte bs[] = input.getBytes();
        int hash = 0;
        for (int i = 0; i < bs.length; ++i) {
            hash = (hash << 4) + bs[i];
            int x = (hash & 0xF0000000);
            hash ^= x;
            hash ^= (x >>> 24);
        }

        int hash2 = bs[0];
        hash2 |= (bs[bs.length >> 1] << 6);
        hash2 |= (bs[bs.length - 1] << 12);
        hash2 |= (bs.length << 20);

        return new Pair<Integer, Integer>(hash, hash2);
    }

    public static long uniqueLong(String input) {
        Pair<Integer, Integer> pair = unique(input);
        // The first hash goes in the high 32 bits and the second in the low 32; masking stops a
        // negative second value from filling the high half. Empty input gives 0.
        return pair != null ? ((long) pair.first << 32) | (pair.second & 0xFFFFFFFFL) : 0;
    }

    public static String uniqueString(String input) {
        Pair<Integer, Integer> pair = unique(input);
        // Both values are printed back to back as unpadded hex; "ab" gives 6722638e1.
        return pair != null ? String.format("%x%x", pair.first, pair.second) : null;
    }
}

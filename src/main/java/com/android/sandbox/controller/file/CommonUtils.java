/*
 * Small static helpers: a string hash with a hex form, comma join and split of string lists, an
 * in-place byte XOR, a 3-second call throttle, a screen-size check and list comparisons. The only
 * shared state is the throttle's last-check time.
 */
package com.android.sandbox.controller.file;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CommonUtils {

    /**
     * Time in ms of the last isTooFrequent() call that returned false; it is 0 until then, so the
     * first call returns false.
     */
    private static long lastCheck = 0L;

    static {
        Covode.recordClassIndex(2792);
    }

    /**
     * Hash a string into a pair of integers
     *
     * @param target input string
     * @return return the pair of hash value and length tag
     */
    public static Pair<Integer, Integer> hashString(String target) {
        // Each byte is added after a 4-bit left shift, and the top 4 bits are XORed back in 24
        // places lower and then cleared, so hash stays below 2^28. Bytes come from the default
        // charset and are signed, so non-ASCII bytes subtract.
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        byte[] bytes = target.getBytes();
        int hash = 0;
        int g;
        for (int i = 0; i < bytes.length; i++) {
            hash = (hash << 4) + bytes[i];
            g = hash & 0xf0000000;
            hash = (hash ^ g) ^ (g >>> 24);
        }
        // tag mixes the first, middle and last bytes, with the length in bits 20 and up. For "a":
        // hash is 97 (0x61), and tag is 0x61 | 0x1840 | 0x61000 = 0x61861, then | 1<<20 gives
        // 0x161861.
        int tag = (bytes[0] | (bytes[(bytes.length >> 1)] << 6) | (bytes[bytes.length - 1] << 12));
        tag |= (bytes.length << 20);

        return new Pair<Integer, Integer>(hash, tag);
    }

    /**
     * Joins with "," and no spaces; a null or empty list gives "", and null elements appear as
     * "null".
     */
    public static String joinList(List<String> deps) {
        if (deps == null || deps.isEmpty()) {
            return "";
        }
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (String dep : deps) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            sb.append(dep);
        }
        return sb.toString();
    }

    public static void obfuscateBytes(byte[] buff) {
        // Only the low byte of mask matters because the compound ^= casts back to byte, so
        // applying the method twice to the same buffer restores it.
        int mask = 538118422 + buff.length;
        for (int i = 0; i < buff.length; i++) {
            buff[i] ^= mask;
        }
    }

    public static boolean isTooFrequent() {
        long now = System.currentTimeMillis();
        // lastCheck moves only when false is returned, so calls less than 3000 ms apart keep
        // returning true until 3 s after the last allowed call.
        if ((System.currentTimeMillis() - lastCheck) < 3000) {
            return true;
        }
        lastCheck = now;
        return false;
    }

    public static boolean isLargeScreen(Context c) {
        try {
            // True for the large and xlarge size classes; any error is logged and gives false.
            return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable igore) {
            UUSandboxLog.a("CmnUtils", igore);
        }
        return false;
    }

    /**
     * Compares the lists as sets after checking sizes, so duplicate counts are not compared: [a,
     * a, b] and [a, b, b] count as equal. Containment uses equals() and costs about n² checks.
     */
    public static boolean sameElements(List<?> list1, List<?> list2) {
        if (list1 == list2) {
            return true;
        }
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return false;
        }
        for (Object obj : list1) {
            if (!list2.contains(obj)) {
                return false;
            }
        }
        for (Object obj : list2) {
            if (!list1.contains(obj)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasElementAt(Object[] objs, int index) {
        // index must not be negative; a null array, an index at or past the end, or a null slot
        // gives false.
        return objs != null && objs.length > index && objs[index] != null;
    }

    public static String hashToHex(String str) {
        Pair<Integer, Integer> pair = hashString(str);
        if (pair != null) {
            // Both values print in lowercase hex with no padding or separator; "a" gives "61" +
            // "161861".
            return String.format("%x%x", pair.first, pair.second);
        }
        return null;
    }

    public static List<String> splitToList(String notEmpty) {
        if (TextUtils.isEmpty(notEmpty)) {
            return Collections.emptyList();
        }
        // split drops trailing empty strings, so "a,b," gives [a, b] and "," gives no parts, while
        // an empty middle part stays, as in "a,,b". The returned list is fixed-size.
        String[] parts = notEmpty.split(",");
        if (parts.length == 0) {
            return Collections.emptyList();
        }
        return Arrays.asList(parts);
    }
}

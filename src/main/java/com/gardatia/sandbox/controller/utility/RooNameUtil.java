/*
 * Converts package names to and from a prefixed form, "uu.roo.<level letter>.<encoded name>".
 * Encoding and decoding each replace every ASCII letter through a fixed 26-entry table per case,
 * indexed by the letter's offset from 'a' or 'A'. All other characters, such as dots and digits,
 * are left unchanged. The level is stored as one letter: 1 as 'a', 2 as 'b', and so on.
 */
package com.gardatia.sandbox.controller.utility;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

public class RooNameUtil {
    static {
        Covode.recordClassIndex(191499);
    }

    private final static char[] sLowerEncode = new char[]{'t', 'j', 'b', 'l', 's', 'w', 'c', 'v', 'a', 'x', 'f', 'e', 'u', 'q', 'd', 'y', 'm', 'z', 'h', 'p', 'k', 'o', 'i', 'n', 'r', 'g'};
    private final static char[] sUpperEncode = new char[]{'B', 'Y', 'L', 'Z', 'A', 'E', 'U', 'V', 'S', 'O', 'G', 'R', 'P', 'I', 'X', 'Q', 'H', 'K', 'M', 'F', 'W', 'C', 'N', 'J', 'T', 'D'};

    private final static char[] sLowerDecode = new char[]{'i', 'c', 'g', 'o', 'l', 'k', 'z', 's', 'w', 'b', 'u', 'd', 'q', 'x', 'v', 't', 'n', 'y', 'e', 'a', 'm', 'h', 'f', 'j', 'p', 'r'};
    private final static char[] sUpperDecode = new char[]{'E', 'A', 'V', 'Z', 'F', 'T', 'K', 'Q', 'N', 'X', 'R', 'C', 'S', 'W', 'J', 'M', 'P', 'L', 'I', 'Y', 'G', 'H', 'U', 'O', 'B', 'D'};

    private static char decode(char c) {
        if ('a' <= c && c <= 'z') {
            return sLowerDecode[c - 'a'];
        }
        if ('A' <= c && c <= 'Z') {
            return sUpperDecode[c - 'A'];
        }
        return c;
    }

    private static String decode(String packageName) {
        // Length is preserved, so dots in the encoded name stay in the same positions.
        char[] chars = packageName.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = decode(chars[i]);
        }
        return new String(chars);
    }

    private static char encode(char c) {
        if ('a' <= c && c <= 'z') {
            return sLowerEncode[c - 'a'];
        }
        if ('A' <= c && c <= 'Z') {
            return sUpperEncode[c - 'A'];
        }
        return c;
    }

    private static char[] encode(String packageName) {
        char[] chars = packageName.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = encode(chars[i]);
        }
        return chars;
    }

    public static int getLevel(String newPackageName) {
        // The level letter sits at index 7, right after the seven-character prefix; for
        // "uu.roo.b.x" this gives 'b' - 'a' + 1 = 2. A name that is exactly "uu.roo." makes
        // charAt(7) throw, and a null name throws here, while isRooApp returns false for null.
        return !newPackageName.startsWith("uu.roo.") ?
                -1 : newPackageName.charAt(7) - 'a' + 1;
    }

    public static boolean isRooApp(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return false;
        }
        if (appName.startsWith("uu.roo.")) {
            return true;
        }
        return false;
    }

    public static String toOriginName(String newPackageName) {
        if (!newPackageName.startsWith("uu.roo.")) {
            return null;
        }
        // Index 9 skips the prefix, the level letter and its dot, so only the encoded name is
        // decoded and the level is dropped.
        return decode(newPackageName.substring(9));
    }

    public static String toRooName(String packageName, int level) {
        // Level 1 gives 'a' and level 26 gives 'z'; a level outside 1 to 26 produces a character
        // that is not a lowercase letter.
        return "uu.roo." +
                (char) ('a' + level - 1) +
                '.' +
                new String(encode(packageName));
    }

    public static String toRooName(String packageName) {
        // Produces the same result as toRooName(packageName, 1).
        return "uu.roo." +
                'a' +
                '.' +
                new String(encode(packageName));
    }
}

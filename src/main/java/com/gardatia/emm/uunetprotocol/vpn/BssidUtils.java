/*
 * Treats a BSSID written as six colon-separated hex octets as a 48-bit unsigned number, so ranges
 * can be tested and listed. stringToLong and longToString convert in both directions through six
 * big-endian bytes. Parse failures are caught in the public methods, which then return false or an
 * empty list.
 */
package com.gardatia.emm.uunetprotocol.vpn;

import com.bytedance.covode.number.Covode;

import java.util.ArrayList;
import java.util.List;

public class BssidUtils {
    static {
        Covode.recordClassIndex(190475);
    }

    /**
     * bytes[0] is the most significant octet. Masking with 255 drops the sign extension, so
     * 00:00:00:00:01:ff gives 511.
     */
    private static long bytesToLong(byte[] bytes) {
        return ((long) (bytes[5] & 255)) | (((long) (bytes[4] & 255)) << 8) | (((long) (bytes[3] & 255)) << 16) | (((long) (bytes[2] & 255)) << 24) | (((long) (bytes[1] & 255)) << 32) | (((long) (bytes[0] & 255)) << 40);
    }

    public static boolean isInRange(String bssid, String start, String end) {
        try {
            long value = stringToLong(bssid);
            long startValue = stringToLong(start);
            if (value < startValue) {
                return false;
            }
            // A match with start returns before end is parsed, so an end that cannot be parsed
            // still lets the start address match.
            if (value == startValue) {
                return true;
            }
            if (value <= stringToLong(end)) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] longToBytes(long value) {
        return new byte[]{(byte) ((int) ((value >> 40) & 255)), (byte) ((int) ((value >> 32) & 255)), (byte) ((int) ((value >> 24) & 255)), (byte) ((int) ((value >> 16) & 255)), (byte) ((int) ((value >> 8) & 255)), (byte) ((int) (value & 255))};
    }

    private static String longToString(long value) {
        byte[] longToBytes = longToBytes(value);
        // Formatter prints a negative Byte under %x as its unsigned value, so 0xff appears as ff.
        return String.format("%02x:%02x:%02x:%02x:%02x:%02x", Byte.valueOf(longToBytes[0]), Byte.valueOf(longToBytes[1]), Byte.valueOf(longToBytes[2]), Byte.valueOf(longToBytes[3]), Byte.valueOf(longToBytes[4]), Byte.valueOf(longToBytes[5]));
    }

    public static List<String> parseRange(String start, String end) {
        List<String> list = new ArrayList<>();
        try {
            long startValue = stringToLong(start);
            long endValue = stringToLong(end);
            if (startValue > endValue) {
                return list;
            }
            // Lists every address from start to end inclusive. 00:00:00:00:00:fe to
            // 00:00:00:00:01:01 yields four entries, carrying into the next octet after ff.
            while (startValue <= endValue) {
                list.add(longToString(startValue));
                startValue++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

    private static long stringToLong(String bssid) throws Throwable {
        // Exactly six parts are required. Each is parsed as hex, and a non-hex part throws
        // NumberFormatException.
        String[] split = bssid.split(":");
        if (split.length == 6) {
            byte[] bytes = new byte[6];
            for (int i = 0; i < 6; i++) {
                bytes[i] = (byte) Integer.parseInt(split[i], 16);
            }
            return bytesToLong(bytes);
        } else {
            throw new Exception("invald length of bssid!");
        }
    }
}

/*
 * Turns URLs into a host-plus-path key and converts dotted IPv4 text to and from a packed long.
 * Every method catches or avoids parse errors and returns null, -1 or false instead of throwing.
 */
package com.gardatia.sandbox.controller.utility;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetUtils {

    static {
        Covode.recordClassIndex(191492);
    }

    public static String formalizeUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String formalizeUrl = null;
        try {
            String fUrl = url.toLowerCase();
            if (!fUrl.startsWith("http") && !fUrl.startsWith("https")) {
                fUrl = "http://" + fUrl;
            }

            java.net.URI uri = new URI(fUrl);
            String domain = uri.getHost();
            if (domain.startsWith("")) {
                domain = domain.substring(4);
            }

            // Only the path is appended; the query and fragment are dropped.
            String uriPath = uri.getPath();
            if (!TextUtils.isEmpty(uriPath)) {
                domain += uriPath;
            }

            formalizeUrl = domain;
        } catch (Throwable e) {
        }

        // Null for empty input or any failure, including a URI with no host, where
        // domain.startsWith throws.
        return formalizeUrl;
    }

    public static long ipToLong(String ipAddress) {
        if (null != ipAddress && ipAddress.length() > 0) {
            try {
                long[] ip = new long[4];
                int position1 = ipAddress.indexOf(".");
                int position2 = ipAddress.indexOf(".", position1 + 1);
                int position3 = ipAddress.indexOf(".", position2 + 1);
                // With no dot, position1 and position2 are both -1, so the position2 <= position1
                // test returns -1. A leading dot gives position1 == 0.
                if (position1 == 0 || position2 <= position1 || position3 <= position2) {
                    return -1;
                }

                ip[0] = Long.parseLong(ipAddress.substring(0, position1));
                ip[1] = Long.parseLong(ipAddress.substring(position1 + 1, position2));
                ip[2] = Long.parseLong(ipAddress.substring(position2 + 1, position3));
                ip[3] = Long.parseLong(ipAddress.substring(position3 + 1));
                return (ip[0] << 24) + (ip[1] << 16) + (ip[2] << 8) + ip[3];
            } catch (Throwable e) {
            }
        }

        return -1;
    }

    public static boolean isIP(String addr)
    {
        if(TextUtils.isEmpty(addr) || addr.length() < 7 || addr.length() > 15)
        {
            return false;
        }

        String rexp = "";

        Pattern pat = Pattern.compile(rexp);
        Matcher mat = pat.matcher(addr);
        return mat.find();
    }

    public static String longToIP(long ip) {
        StringBuilder sb = new StringBuilder();

        sb.append(String.valueOf(ip>>>24));
        sb.append(".");

        sb.append(String.valueOf((ip&0x00FFFFFFL)>>>16));
        sb.append(".");

        sb.append(String.valueOf((ip&0x0000FFFFL)>>>8));
        sb.append(".");
        sb.append(String.valueOf((ip&0x000000FFL)));

        return sb.toString();
    }
}

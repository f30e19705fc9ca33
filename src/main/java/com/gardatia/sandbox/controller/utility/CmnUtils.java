/*
 * Two string helpers: isHttp checks for an http: or https: scheme prefix, and removeEscape strips
 * every backslash from a string.
 */
package com.gardatia.sandbox.controller.utility;

import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;

public class CmnUtils
{
    static
    {
        Covode.recordClassIndex(191474);
    }

    public static boolean isHttp(String url)
    {
        if (TextUtils.isEmpty(url) || url.length() < 5) {
            return false;
        }
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return true;
        }
        return false;
    }

    /**
     * 剔除url中的转义符 '\'
     */
    public  static String removeEscape(String url)
    {
        try
        {
            if(TextUtils.isEmpty(url))
            {
                return url;
            }
            int len = url.length();
            StringBuffer newUrl = new StringBuffer();
            // Each character other than a backslash is copied, so "a\/b" becomes "a/b". A null or
            // empty input is returned as is, and any exception gives null.
            for(int i = 0; i < len; i++)
            {
                if(url.charAt(i) != '\\')
                {
                    newUrl.append(url.charAt(i));
                }
            }
            return newUrl.toString();
        } catch (Throwable e)
        {
            UUSandboxLog.error("CmnUtils", e);
            return null;
        }
    }
}

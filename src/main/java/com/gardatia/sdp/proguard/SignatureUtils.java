/*
 * Reads the signing certificates of an installed package through PackageManager and joins them
 * into one hex string, returning null instead of throwing on the failures it checks for.
 */
package com.gardatia.sdp.proguard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureUtils {
    /**
     * Returns null for a null or empty package name, a null context, a package that is not
     * installed, or a null PackageInfo.
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        if ((packageName == null) || (packageName.length() == 0)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException notFound) {
            return null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }

    /**
     * Appends the HexUtil.encode output of each signature in array order with no separator, so two
     * signatures give both encodings back to back; returns null when there are none.
     */
    public static String getSignatureHex(Context context, String packageName) {
        Signature[] signatures = getSignatures(context, packageName);
        if ((signatures == null) || (signatures.length == 0)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < signatures.length; i++) {
            byte[] bytes = signatures[i].toByteArray();
            buffer.append(HexUtil.encode(bytes));
        }
        return buffer.toString();
    }
}

/*
 * Reads an integer share SDK key from the manifest meta-data of one named installed package. It
 * falls back to the caller's default when the package is missing or declares no meta-data.
 */
package com.gardatia.sdp.proguard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.covode.number.Covode;

public class ShareSdkKeyReader {
    static {
        Covode.recordClassIndex(192274);
    }

    public static int readShareSdkKey(Context context, int defaultValue) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo("com.alibaba.android.rimet", PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // metaData is null when the package declares no meta-data entries, and defaultValue is
            // then kept.
            if (metaData != null) {
                // Bundle.getInt without a default returns 0 when the key is absent, so a bundle
                // lacking this key yields 0, not defaultValue.
                defaultValue = metaData.getInt("android.intent.ding.SHARE_SDK_KEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}

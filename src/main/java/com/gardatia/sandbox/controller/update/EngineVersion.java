/*
 * Parses dotted engine version strings and compares them. Every part except the last fills a fixed
 * five-slot code array, and the last part is the build number.
 */
package com.gardatia.sandbox.controller.update;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

public class EngineVersion {

    private int[] mVersionCode;
    private int mBuildNumber;

    static {
        Covode.recordClassIndex(191448);
    }

    private EngineVersion(int[] versionCode, int buildNumber) {
        mVersionCode = versionCode;
        mBuildNumber = buildNumber;
    }

    public static EngineVersion parse(String version) {
        if (TextUtils.isEmpty(version)) {
            return null;
        }

        version = version.trim();
        String[] array = version.split("\\.");
        if (array.length < 2) {
            return null;
        }

        int[] versionCode = new int[5];
        int buildNumber;
        for (int i = 0, end = array.length - 1; i < end; ++i) {
            if (versionCode.length <= i) {
                break;
            }

            versionCode[i] = Integer.parseInt(array[i]);
        }

        buildNumber = Integer.parseInt(array[array.length - 1]);
        return new EngineVersion(versionCode, buildNumber);
    }

    public int compare(EngineVersion ver) {
        for (int i = 0; i < this.mVersionCode.length; ++i) {
            if (this.mVersionCode[i] != ver.mVersionCode[i]) {
                return this.mVersionCode[i] - ver.mVersionCode[i];
            }
        }
        return this.mBuildNumber - ver.mBuildNumber;
    }

    public int getBuildNumber() {
        return mBuildNumber;
    }

    public int[] getVersionCode() {
        return mVersionCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i : mVersionCode) {
            sb.append(i);
            sb.append(".");
        }
        sb.append(mBuildNumber);
        return sb.toString();
    }
}

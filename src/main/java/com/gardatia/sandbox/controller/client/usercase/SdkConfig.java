/*
 * Reads a JSON config from an app asset once and uses it to decide whether the SDK is authorised
 * for this package, and to supply a self-control token and key. The public methods call init
 * before reading the fields; the two self-control getters do so only when AppEnv reports
 * self-control mode and return null or the default otherwise. A missing or unreadable asset leaves
 * the defaults: version -1, disabled, no hashes, and a null token and key.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.text.TextUtils;

import com.android.sandbox.controller.file.AssetUtils;
import com.android.sandbox.controller.file.CommonUtils;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkConfig {
    private static boolean mEnable;
    private static int mVer = -1;
    private static List<String> sPkgHashList = new ArrayList<>();
    private static boolean sIsInit;
    private static String sSelfCtrlToken;
    private static byte[] sSelfCtrlEncryptKey;

    static {
        Covode.recordClassIndex(190896);
    }

    public static byte[] getSelfCtrlEncryptKey() {
        if (!AppEnv.isModeSelfControl()) {
            return null;
        }

        init();
        return sSelfCtrlEncryptKey;
    }

    public static void init() {
        if (sIsInit) {
            return;
        }
        // The flag is set before the asset is read, so a failed read is never tried again.
        sIsInit = true;
        byte[] data = AssetUtils.readAsset("");
        if (data != null) {

            CommonUtils.obfuscateBytes(data);

            try {
                String config = new String(data, StandardCharsets.UTF_8);
                JSONObject object = new JSONObject(config);
                mVer = object.getInt("");
                mEnable = object.getBoolean("enable");

                JSONArray array = object.getJSONArray("auth");

                for (int i = 0; i < array.length(); i++) {
                    sPkgHashList.add(array.getString(i));
                }

                // Only configs at version 2 or above carry the token and key. An empty key string
                // leaves the key null; otherwise the key bytes use the platform default charset.
                if (mVer >= 2) {
                    sSelfCtrlToken = object.getString("selfCtrlToken");
                    String encryptKeyString = object.getString("");
                    if (TextUtils.isEmpty(encryptKeyString)) {
                        sSelfCtrlEncryptKey = null;
                    } else {
                        sSelfCtrlEncryptKey = encryptKeyString.getBytes();
                    }
                }
            } catch (Throwable e) {
                // a malformed config keeps the values read so far
            }
        }
    }

    public static String getSelfCtrlToken(String defaultValue) {
        if (!AppEnv.isModeSelfControl()) {
            return defaultValue;
        }

        init();
        return TextUtils.isEmpty(sSelfCtrlToken) ? defaultValue : sSelfCtrlToken;
    }

    /**
     * Decision order: a version not above 0 fails; auth turned off passes any package; an empty
     * hash list fails; otherwise the hex hash of the package name must equal a listed entry.
     * Example: version 1, enable true and list [h] pass only when hashToHex of the package equals
     * h.
     */
    public static boolean isSdkAuthValid() {
        init();

        if (mVer <= 0) {
            return false;
        }


        if (!mEnable) {
            return true;
        }


        if (sPkgHashList.size() == 0) {
            return false;
        }

        String pkgHash = CommonUtils.hashToHex(AppEnv.getPackageName());
        for (String authHash : sPkgHashList) {
            if (TextUtils.equals(pkgHash, authHash)) {
                return true;
            }
        }

        return false;
    }
}

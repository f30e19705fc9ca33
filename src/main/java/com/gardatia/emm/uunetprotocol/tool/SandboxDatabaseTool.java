/*
 * Keeps one instance per process, which loads the SQLiteDatabase libraries once and supplies a
 * short database key. The key is read from shared preferences under "db_key". When it is absent,
 * it is built from a fixed salt, device build fields and the app files directory, hashed with MD5,
 * cut to seven hex chars and stored, so later runs reuse it. init does both steps, and getKey sets
 * up the key lazily if init was not called.
 */
package com.gardatia.emm.uunetprotocol.tool;

import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.emm.uunetprotocol.base.SharedPreferencesFactory;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class SandboxDatabaseTool {
    private static SandboxDatabaseTool sInstance;
    private String mKey;
    private boolean mLoadedLib;

    static {
        Covode.recordClassIndex(190472);
    }

    /**
     * When the result's a() is set, its b() value is returned in place of Build.SERIAL; otherwise
     * the real field is read.
     */
    private static String getSerial() {
        d hookResult = new c().a(102002, "android/os/Build", "SERIAL", Build.class, new Object[0], "java.lang.String", new b_2(false, "Ljava/lang/String;", "2111314746979380187"));
        return hookResult.a() ? (String) hookResult.b() : Build.SERIAL;
    }

    private String generateKey() {
        String uuFilesDir = AppEnv.getUUFilesDir();
        String[] parts = {"DB_KEY_SALT_PLACEHOLDER", getSerial(), Build.PRODUCT, Build.DEVICE, Build.BOARD, Build.MANUFACTURER, Build.BRAND, Build.MODEL, uuFilesDir};
        StringBuilder sb = new StringBuilder();
        // Null parts are skipped, so a missing build field only shortens the input and does not
        // add the text "null".
        for (int i = 0; i <= 8; i++) {
            if (parts[i] != null) {
                sb.append(parts[i]);
            }
        }
        // Only the first 7 of the 32 lowercase hex chars are kept.
        return getMD5(sb.toString()).substring(0, 7);
    }

    public static SandboxDatabaseTool getInstance() {
        if (sInstance == null) {
            synchronized (SandboxDatabaseTool.class) {
                if (sInstance == null) {
                    sInstance = new SandboxDatabaseTool();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the 32-char lowercase hex MD5 of the input's UTF-8 bytes. Null input or a digest
     * failure returns null.
     */
    private String getMD5(String input) {
        if (input == null) {
            return null;
        }
        byte[] bytes = input.getBytes(Charset.forName("UTF-8"));
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            char[] hexChars = new char[32];
            int pos = 0;
            for (int n = 0; n < 16; n++) {
                byte b = digest[n];
                int next = pos + 1;
                // The byte is sign-extended to int, so the mask keeps only the high nibble. For b
                // = -1 (0xff), (b >>> 4) & 15 is 15, so the pair becomes "ff".
                hexChars[pos] = hexDigits[(b >>> 4) & 15];
                pos = next + 1;
                hexChars[next] = hexDigits[b & 15];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initKey() {
        SharedPreferences preferences = SharedPreferencesFactory.getPreferences(AppEnv.getContext());
        this.mKey = preferences.getString("db_key", null);
        if (this.mKey == null) {
            this.mKey = generateKey();
            // apply writes asynchronously, but mKey is already set in memory, so this instance
            // does not wait on the write.
            preferences.edit().putString("db_key", this.mKey).apply();
        }
    }

    public String getKey() {
        if (this.mKey == null) {
            initKey();
        }
        return this.mKey;
    }

    public void init() {
        loadLib();
        initKey();
    }

    /**
     * The flag is set only after loadLibs returns, so a call that throws is tried again next time.
     */
    public void loadLib() {
        if (!this.mLoadedLib) {
            SQLiteDatabase.loadLibs(AppEnv.getContext());
            this.mLoadedLib = true;
        }
    }
}

/*
 * Keeps the SDK's login, server and flag settings as typed values in one private SharedPreferences
 * file named sdpSdkPreference. Each named getter or setter passes a fixed key to the generic getX
 * or setX methods, which look the file up again through getSharePreferencesEditor on every call.
 * The last package name is the exception: it bypasses preferences and goes through a text file
 * under external storage, and only when that directory already exists.
 */
package com.gardatia.sdp.invoke.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.proguard.TempFileUtils;

import java.io.File;
import java.util.Arrays;

public class PreferenceUtils {
    static {
        // Runs once, when the class is first loaded.
        Covode.recordClassIndex(191930);
    }

    private static String base64DecodeString(String input) {
        return Arrays.toString(Base64.decode(input, Base64.NO_WRAP));
    }

    /**
     * Uses the platform default charset for the bytes, and NO_WRAP keeps line breaks out of the
     * output.
     */
    private static String base64String(String input) {
        return Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
    }

    public static boolean getAllowedAppsEnable(Context context) {
        // Returns false until setAllowedAppsEnable has stored a value; the other boolean getters
        // behave the same with their own keys.
        return getBoolean("AllowedAppsEnable", false, context);
    }

    public static boolean getAutoLogin(Context context) {
        return getBoolean("AutoLogin", false, context);
    }

    public static String getCid(Context context) {
        // The string getters return an empty string rather than null when the key has never been
        // written.
        return getString("key_cid", "", context);
    }

    public static boolean getDebug(Context context) {
        return getBoolean("debugMode", false, context);
    }

    public static int getForgetPwdCodeErrorCount(Context context) {
        // The default of -1 lets callers tell a count that was never stored apart from a stored
        // count of 0.
        return getInt("errorCount", -1, context);
    }

    public static String getIp(Context context) {
        return getString("key_ip", "", context);
    }

    // The last package name is shared through a file on external storage.
    public static String getLastPackageName(Context context) {
        File sharedDir = TempFileUtils.resolveFile(Environment.getExternalStorageDirectory(), "gardatia/safelink");
        // A null or missing directory gives null here, so callers must handle null as well as
        // whatever readFileText returns.
        if (sharedDir == null || !sharedDir.exists()) {
            return null;
        }
        return TempFileUtils.readFileText(new File(sharedDir, "lastPackageName").getAbsolutePath(), context);
    }

    public static String getOrgCode(Context context) {
        return getString("key_orgCode", "", context);
    }

    public static String getPort(Context context) {
        return getString("key_port", "", context);
    }

    public static boolean getSavePwd(Context context) {
        // The key is spelled savePad, and setSavePwd writes the same key, so the two must change
        // together.
        return getBoolean("savePad", false, context);
    }

    /**
     * Despite its name, this returns the preferences object rather than an editor. MODE_PRIVATE
     * limits the file to this app.
     */
    private static SharedPreferences getSharePreferencesEditor(Context context) {
        return context.getSharedPreferences("sdpSdkPreference", Context.MODE_PRIVATE);
    }

    public static String getTicket(Context context) {
        return getString("key_ticket", "", context);
    }

    public static String getToken(Context context) {
        return getString("key_token", "", context);
    }

    public static String getUUSdpInitInfo(Context context) {
        return getString("UUSdpInitInfo", "", context);
    }

    public static String getUUSdpLoginRequestInfo(Context context) {
        return getString("UUSdpLoginRequestInfo", "", context);
    }

    public static String getUUSdpLoginRspInfo(Context context) {
        return getString("UUSdpLoginResponseInfo", "", context);
    }

    public static String getUserName(Context context) {
        return getString("key_userName", "", context);
    }

    public static void setLastPackageName(Context context) {
        File sharedDir = TempFileUtils.resolveFile(Environment.getExternalStorageDirectory(), "gardatia/safelink");
        // The directory is never created here, so if it is absent the package name is silently not
        // written.
        if (sharedDir == null || !sharedDir.exists()) {
            return;
        }
        TempFileUtils.writeFileText(new File(sharedDir, "lastPackageName").getAbsolutePath(), context.getPackageName(), context);
    }

    public static boolean containsKey(String key, Context context) {
        // Reports only whether the key exists, whatever the type of its value, so a later typed
        // getter can still throw.
        return getSharePreferencesEditor(context).contains(key);
    }

    public static void setAllowedAppsEnable(boolean enabled, Context context) {
        setBoolean("AllowedAppsEnable", enabled, context);
    }

    public static void setAutoLogin(boolean enabled, Context context) {
        setBoolean("AutoLogin", enabled, context);
    }

    public static void setCid(String cid, Context context) {
        setString("key_cid", cid, context);
    }

    public static void setDebug(boolean enabled, Context context) {
        setBoolean("debugMode", enabled, context);
    }

    public static void setForgetPwdCodeErrorCount(int count, Context context) {
        // Writes under errorCount, the same key getForgetPwdCodeErrorCount reads with its -1
        // default.
        setInt("errorCount", count, context);
    }

    public static void setIp(String ip, Context context) {
        setString("key_ip", ip, context);
    }

    public static void setOrgCode(String orgCode, Context context) {
        setString("key_orgCode", orgCode, context);
    }

    public static void setPort(String port, Context context) {
        setString("key_port", port, context);
    }

    public static void setSavePwd(boolean enabled, Context context) {
        setBoolean("savePad", enabled, context);
    }

    public static void setTicket(String ticket, Context context) {
        setString("key_ticket", ticket, context);
    }

    public static void setToken(String token, Context context) {
        setString("key_token", token, context);
    }

    public static void setUUSdpInitInfo(String info, Context context) {
        setString("UUSdpInitInfo", info, context);
    }

    public static void setUUSdpLoginRequestInfo(String info, Context context) {
        setString("UUSdpLoginRequestInfo", info, context);
    }

    public static void setUUSdpLoginRspInfo(String info, Context context) {
        setString("UUSdpLoginResponseInfo", info, context);
    }

    public static void setUserName(String userName, Context context) {
        setString("key_userName", userName, context);
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default. The same holds for getInt, getLong and getString.
        return getSharePreferencesEditor(context).getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue, Context context) {
        return getSharePreferencesEditor(context).getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue, Context context) {
        return getSharePreferencesEditor(context).getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue, Context context) {
        return getSharePreferencesEditor(context).getString(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value, Context context) {
        // Each setter opens its own editor for one key. apply updates the in-memory copy at once
        // and writes to disk in the background, so a following getter sees the new value, but the
        // write can be lost if the process dies first.
        SharedPreferences.Editor editor = getSharePreferencesEditor(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setInt(String key, int value, Context context) {
        SharedPreferences.Editor editor = getSharePreferencesEditor(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setLong(String key, long value, Context context) {
        SharedPreferences.Editor editor = getSharePreferencesEditor(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setString(String key, String value, Context context) {
        SharedPreferences.Editor editor = getSharePreferencesEditor(context).edit();
        // A null value removes the key, so getString afterwards returns its default, for example
        // an empty string from getToken.
        editor.putString(key, value);
        editor.apply();
    }

    public static void clearSsoData(Context context) {
    }
}

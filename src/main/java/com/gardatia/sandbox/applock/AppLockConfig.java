/*
 * Persists every app-lock setting and counter as a key in one SharedPreferences file named
 * "a_lk_pref", fetched anew through the "/SandboxSharedPref/getSharedPref" route of InvokeUtils on
 * each read and write. Getters supply fixed defaults for missing keys, and setters write a single
 * key and commit with apply, so the in-memory value changes at once while the disk write happens
 * later. The visit-time pair is the only logic beyond plain storage: it consults
 * CurrentAppLockController's screen-off state and can zero several keys at once.
 */
package com.gardatia.sandbox.applock;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.api.InvokeUtils;
import com.gardatia.sandbox.controller.api.UUSandboxLog;

import java.util.Iterator;
import java.util.Set;

/**
 * 应用锁 设置和配置 全局控制器
 */

public class AppLockConfig {


    private static final String TAG = AppLockConfig.class.getSimpleName();

    static {
        Covode.recordClassIndex(190740);
    }

    /**
     * Stored as an int rather than a boolean; isAppLockOpen reports 0 until this has been called.
     */
    public static void setAppLockOpen(int enable) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putInt("a_lk_swc", enable);
        editor.apply();
    }

    public static int isAppLockOpen() {
        return getSharedPref("a_lk_pref").getInt("a_lk_swc", 0);
    }

    public static boolean getAppStatus() {
        return getSharedPref("a_lk_pref").getBoolean("a_lk_a_s", false);
    }

    public static void setAppStatus(boolean show) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putBoolean("a_lk_a_s", show);
        editor.apply();
    }

    public static String getAppPkgName() {
        return getSharedPref("a_lk_pref").getString("a_lk_a_p", "");
    }

    public static void setAppPkgName(String show) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putString("a_lk_a_p", show);
        editor.apply();
    }

    /**
     * 应用锁 锁屏后持续时间
     *
     * @return 持续时间
     */
    public static int getUnlockTime(String pkgName) {
        // The pkgName argument is not used: one shared value serves every package, 60 when never
        // set.
        return getSharedPref("a_lk_pref").getInt("a_lc_ul_tm", 60);
    }

    /**
     * The argument, despite its name, is the unlock time value, written to the same shared key
     * getUnlockTime reads.
     */
    public static void setUnlockTime(int pkgName) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putInt("a_lc_ul_tm", pkgName);
        editor.apply();
    }

    /**
     * 应用锁 默认锁类型
     */
    public static int getDefaultLockType() {
        return getSharedPref("a_lk_pref").getInt("a_lc_dlt", 0);
    }

    public static void setDefaultLockType(int type) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putInt("a_lc_dlt", type);
        editor.apply();
    }

    public static int getMaxErrTimes() {
        // Defaults to 5 when no limit has been stored.
        return getSharedPref("a_lk_pref").getInt("a_lk_m_e_t", 5);
    }


    public static void setMaxErrTimes(int type) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putInt("a_lk_m_e_t", type);
        editor.apply();
    }



    /**
     * 应用锁 获取沙盒应用访问时间
     *
     * @return 时间戳
     */
    public static long getLastSandboxAppVisitTime(String pkg) {
        // isRecordTimeIndividually always answers false, so the shared key is read and pkg has no
        // effect; the per-package branch would use the key prefix plus the package name. A missing
        // key reads as 0.
        if (isRecordTimeIndividually(pkg)) {
            return getSharedPref("a_lk_pref").getLong("a_lk_lst_vt3_" + pkg, 0);
        }
        return getSharedPref("a_lk_pref").getLong("a_lk_lst_vt2", 0);
    }

    /**
     * 是否按包名单独记录访问时间，目前始终为false
     */
    private static boolean isRecordTimeIndividually(String pkg) {
        return false;
    }

    public static void setLastSandboxAppVisitTime(String pkg, long lastTime) {
        SharedPreferences pref = getSharedPref("a_lk_pref");
        SharedPreferences.Editor editor = pref.edit();

        // While the screen is off the given lastTime is discarded: the shared visit time and every
        // stored per-package visit time are set to 0 in one editor, applied, and the method
        // returns. Example: with keys "a_lk_lst_vt2" and "a_lk_lst_vt3_x" present, both become 0.
        if (CurrentAppLockController.getInstance().isScreenOff()) {
            UUSandboxLog.d(TAG, "isScreenOff: lastTime = 0");
            editor.putLong("a_lk_lst_vt2", 0);
            Set<String> keySet = pref.getAll().keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.startsWith("a_lk_lst_vt3_")) {
                    // 熄屏时清零按包名记录的访问时间
                    editor.putLong(key, 0);
                }
            }
            editor.apply();
            return;
        }

        // In per-package mode a null or empty package name writes nothing, although apply still
        // runs.
        if (isRecordTimeIndividually(pkg)) {
            if (!TextUtils.isEmpty(pkg)) {
                editor.putLong("a_lk_lst_vt3_" + pkg, lastTime);
            }
        } else {
            editor.putLong("a_lk_lst_vt2", lastTime);
        }
        editor.apply();
    }

    /**
     * 应用锁 错误次数
     *
     * @return 输入错误的总次数
     */
    public static int getErrCount() {
        // Counts failed attempts separately from the digital count kept under "a_lk_dig_ec"; both
        // read 0 until first set.
        return getSharedPref("a_lk_pref").getInt("a_lk_ec", 0);
    }

    public static void setErrCount(int type) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putInt("a_lk_ec", type);
        editor.apply();
    }

    //数字密码，输错次数
    public static void setDigitalErrCount(int digitalPassword) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putInt("a_lk_dig_ec", digitalPassword);
        editor.apply();
    }

    /**
     * 数字密码，输错次数
     */
    public static int getDigitalErrCount() {
        return getSharedPref("a_lk_pref").getInt("a_lk_dig_ec", 0);
    }

    /**
     * 保存的锁屏手势密码
     */
    public static String getAppLockGesPass() {
        // Returns an empty string when nothing has been saved, and handleAction passes that value
        // to callers unchanged.
        return getSharedPref("a_lk_pref").getString("a_lk_ges_key", "");
    }

    public static void setAppLockGesPass(String gesPass) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putString("a_lk_ges_key", gesPass);
        editor.apply();
    }

    /**
     * 保存的 数字密码
     */
    public static String getAppLockDigitalPass() {
        return getSharedPref("a_lk_pref").getString("a_lk_dig_key", "");
    }

    public static void setAppLockDigitalPass(String ges) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putString("a_lk_dig_key", ges);
        editor.apply();
    }

    /**
     * 应用锁 解锁状态 用于内部判断是不是锁定状态
     */
    public static boolean getLockStatus() {
        // Reads false until setLockStatus has stored a value.
        return getSharedPref("a_lk_pref").getBoolean("a_lk_lk_s", false);
    }

    public static void setLockStatus(boolean on) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putBoolean("a_lk_lk_s", on);
        editor.apply();
    }

    /**
     * SharedPreferences
     * 锁 偏好设置的id
     *
     * @param name 偏好设置名
     * @return SharedPreferences
     */
    private static SharedPreferences getSharedPref(String name) {
        // No instance is kept in this class, so every getter and setter makes its own InvokeUtils
        // call for the same name.
        return (SharedPreferences) InvokeUtils.invokeSyncFun1("/SandboxSharedPref/getSharedPref", "name", name);
    }

    /**
     * 平台 是否登陆 标识
     */
    public static boolean getSandboxLogin() {
        return getSharedPref("a_lk_pref").getBoolean("a_lk_s_b_l", false);
    }

    public static void setSandboxLogin(boolean lockStatus) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putBoolean("a_lk_s_b_l", lockStatus);
        editor.apply();
    }

    /**
     * 首次打开应用锁模块 的开关
     * 默认打开
     */
    public static boolean getFirstValue() {
        return getSharedPref("a_lk_pref").getBoolean("a_lk_f_s", true);
    }

    public static void setFirstValue(boolean on) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putBoolean("a_lk_f_s", on);
        editor.apply();
    }

    /**
     * 首次指纹验证 的开关
     * 默认打开
     */
    public static boolean getFirstValueFP() {
        return getSharedPref("a_lk_pref").getBoolean("a_lk_f_s_f", true);
    }

    public static void setFirstValueFP(boolean on) {
        SharedPreferences.Editor editor = getSharedPref("a_lk_pref").edit();
        editor.putBoolean("a_lk_f_s_f", on);
        editor.apply();
    }
}

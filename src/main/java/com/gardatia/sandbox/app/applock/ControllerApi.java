/*
 * Wraps app-lock settings in Bundles and sends them through one path, callSandboxAction, which
 * passes a type string, an optional arg and an extras Bundle to InvokeUtils.invokeSyncFun3 and
 * casts the reply to a Bundle. Setters put one or a few keys into a request and send action 70.
 * Getters send action 69 with no extras and read one key from the returned config, with a fallback
 * value. Every public method except resetAppLockConfig, callSandboxVSA and callSandboxAuditor
 * catches Throwable itself, and callSandbox, which those two delegate to, does as well. callVSA
 * and callSandbox also handle an error code stored under the key g_err_code.
 */
package com.gardatia.sandbox.app.applock;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.apia.InvokeUtils;

public class ControllerApi {
    static {
        Covode.recordClassIndex(190578);
    }

    /**
     * Setters report only whether the sandbox returned a non-null Bundle; the reply's content is
     * never checked. Each request carries only the keys that setter writes.
     */
    public static boolean setFirstValue(Context context, boolean first) {
        try {
            Bundle request = new Bundle();
            request.putBoolean("f", first);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setFirstValue", e);
            return false;
        }
    }

    /**
     * Defaults to true when key "f" is absent. If the call returns null, getBoolean throws a
     * NullPointerException, and the catch also turns that into true.
     */
    public static boolean getFirstValue(Context context) {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getBoolean("f", true);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getFirstValue", e);
            return true;
        }
    }

    /**
     * Key "e" is the same key that resetApplockGestureKey and resetApplockDigitalKey set to 0 when
     * asked to reset the count.
     */
    public static boolean setErrCount(Context context, int count) {
        try {
            Bundle request = new Bundle();
            request.putInt("e", count);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setErrCount", e);
            return false;
        }
    }

    public static int getErrCount(Context context) {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getInt("e", 0);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getErrCount", e);
            return 0;
        }
    }

    public static boolean setUnlockTime(Context context, int time) {
        try {
            Bundle request = new Bundle();
            request.putInt("u", time);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setUnlockTime", e);
            return false;
        }
    }

    public static int getUnlockTime(Context context) {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getInt("u", 0);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getUnlockTime", e);
            return 0;
        }
    }

    /**
     * Stores the switch as an int under "s". clearGesturePWD treats this value as bit flags and
     * clears bit 0 with onoff & -2.
     */
    public static boolean setApplockOnoff(Context context, int onoff) {
        try {
            Bundle request = new Bundle();
            request.putInt("s", onoff);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setApplockOnoff", e);
            return false;
        }
    }

    public static int getApplockOnoff(Context context) {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getInt("s", 0);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getApplockOnoff", e);
            return 0;
        }
    }

    /**
     * Key "k" holds the gesture key string. getApplockGestureKey reads it back with "" as the
     * fallback, and resetApplockGestureKey overwrites it together with "s".
     */
    public static boolean setApplockGestureKey(Context context, String key) {
        try {
            Bundle request = new Bundle();
            request.putString("k", key);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setApplockGestureKey", e);
            return false;
        }
    }

    public static String getApplockGestureKey(Context context) {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getString("k", "");
        } catch (Throwable e) {
            Log.e("ControllerApi", "getApplockGestureKey", e);
            return "";
        }
    }

    /**
     * Sends the foreground flag "b" and the package name "p" in one request; isCurrentAppFg reads
     * only "b" back.
     */
    public static boolean setCurrentAppStatus(Context context, boolean foreground, String pkgName) {
        try {
            Bundle request = new Bundle();
            request.putBoolean("b", foreground);
            request.putString("p", pkgName);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setCurrentAppStatus", e);
            return false;
        }
    }

    public static boolean isCurrentAppFg(Context context) {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getBoolean("b", false);
        } catch (Throwable e) {
            Log.e("ControllerApi", "isCurrentAppFg", e);
            return false;
        }
    }

    /**
     * No getter in this class reads "lk_status" back.
     */
    public static boolean setLockStatus(Context context, boolean locked) {
        try {
            Bundle request = new Bundle();
            request.putBoolean("lk_status", locked);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setLockStatus", e);
            return false;
        }
    }

    /**
     * Uses action 120 instead of 70, sending the two strings under "cls" and "act".
     */
    public static boolean setPermAppLock(String cls, String act) {
        try {
            Bundle request = new Bundle();
            request.putString("cls", cls);
            request.putString("act", act);
            Bundle result = callSandboxAction(String.valueOf(120), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setPermAppLock", e);
            return false;
        }
    }

    /**
     * Action 117 returns the value under "r". The method gives null when that key is absent, when
     * the reply is null, or on any thrown error.
     */
    public static String getAppLockGesPass() {
        try {
            Bundle result = callSandboxAction(String.valueOf(117), null, null);
            return result.getString("r", null);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getAppLockGesPass", e);
            return null;
        }
    }

    /**
     * Works like setFirstValue but under key "fp"; resetAppLockConfig sets both flags back to
     * true.
     */
    public static boolean setFirstValueFP(Context context, boolean first) {
        try {
            Bundle request = new Bundle();
            request.putBoolean("fp", first);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setFirstValueFP", e);
            return false;
        }
    }

    public static boolean getFirstValueFP(Context context) {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getBoolean("fp", true);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getFirstValueFP", e);
            return true;
        }
    }

    /**
     * Always sends "a" = true through the write action; no call here sends false.
     */
    public static boolean finishAppLockAct(Context context) {
        try {
            Bundle request = new Bundle();
            request.putBoolean("a", true);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "finishAppLockAct", e);
            return false;
        }
    }

    /**
     * Stored as a long under "t"; getLastVisitTime falls back to 0L.
     */
    public static boolean setLastVisitTime(Context context, long time) {
        try {
            Bundle request = new Bundle();
            request.putLong("t", time);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setLastVisitTime", e);
            return false;
        }
    }

    public static long getLastVisitTime(Context context) {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getLong("t", 0L);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getLastVisitTime", e);
            return 0L;
        }
    }

    /**
     * Stored under "m_e_t"; getLockMaxErrTimes falls back to 5 when the key is absent or the call
     * fails.
     */
    public static boolean setLockMaxErrTimes(Context context, int times) {
        try {
            Bundle request = new Bundle();
            request.putInt("m_e_t", times);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setLockMaxErrTimes", e);
            return false;
        }
    }

    public static int getLockMaxErrTimes(Context context) {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getInt("m_e_t", 5);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getLockMaxErrTimes", e);
            return 5;
        }
    }

    public static boolean setDefaultLockType(Context context, int type) {
        try {
            Bundle request = new Bundle();
            request.putInt("dlt", type);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setDefaultLockType", e);
            return false;
        }
    }

    public static int getDefaultLockType(Context context) {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getInt("dlt", 0);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getDefaultLockType", e);
            return 0;
        }
    }

    /**
     * Kept under "digital_error_count", separate from "e". resetApplockDigitalKey with
     * resetErrCount set zeroes "e", not this key.
     */
    public static boolean setDigitalErrCount(Context context, int count) {
        try {
            Bundle request = new Bundle();
            request.putInt("digital_error_count", count);
            Bundle result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "setErrCount", e);
            return false;
        }
    }

    public static int getDigitalErrCount(Context context) {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getInt("digital_error_count", 0);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getErrCount", e);
            return 0;
        }
    }

    /**
     * Builds one request that always sets "k" and "s". It adds "e" = 0 only when resetErrCount is
     * true; otherwise no "e" key is sent at all.
     */
    public static boolean resetApplockGestureKey(Context context, boolean resetErrCount, String key, int onoff) {
        try {
            Bundle request = new Bundle();
            if (resetErrCount) {
                request.putInt("e", 0);
            }

            request.putString("k", key);
            request.putInt("s", onoff);
            // The result is typed Object because it is only compared with null.
            Object result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "resetApplockGestureKey", e);
            return false;
        }
    }

    /**
     * Has the same shape as resetApplockGestureKey but writes the key under "digital_key"; the
     * error-count reset still targets "e".
     */
    public static boolean resetApplockDigitalKey(Context context, boolean resetErrCount, String key, int onoff) {
        try {
            Bundle request = new Bundle();
            if (resetErrCount) {
                request.putInt("e", 0);
            }

            request.putString("digital_key", key);
            request.putInt("s", onoff);
            Object result = callSandboxAction(String.valueOf(70), null, request);
            return result != null;
        } catch (Throwable e) {
            Log.e("ControllerApi", "resetApplockGestureKey", e);
            return false;
        }
    }

    /**
     * Deletes the controller's flag file, then clears both keys with error count 0 and switch 0,
     * sets both first flags to true and sets lock status to false. The ControllerApi steps catch
     * their own errors, so a failing step does not stop the ones after it.
     */
    public static void resetAppLockConfig(Context context) {
        AppLockController.getInstance().deleteFlagFile();
        resetApplockGestureKey(context, true, "", 0);
        resetApplockDigitalKey(context, true, "", 0);
        setFirstValue(context, true);
        setFirstValueFP(context, true);
        setLockStatus(context, false);
    }

    public static void clearGesturePWD(Context context) {
        try {
            // Reads the current switch from AppLockImpl and keeps every bit but bit 0. For
            // example, 3 & -2 = 2 and 1 & -2 = 0.
            int onoff = AppLockImpl.getAppLockOnoff();
            // Clear the gesture flag (lowest bit) while keeping the other lock types
            resetApplockGestureKey(AppEnv.getContext(), true, "", onoff & -2);
        } catch (Throwable e) {
            // A failure here is only printed as a stack trace and is not logged under the
            // ControllerApi tag.
            e.printStackTrace();
        }

    }

    /**
     * Reads "digital_key" from the config. An absent key gives null, while a thrown error gives
     * "".
     */
    public static String getAppLockDigitalPass() {
        try {
            Bundle config = callSandboxAction(String.valueOf(69), null, null);
            return config.getString("digital_key", null);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getAppLockDigitalPass", e);
            return "";
        }
    }

    /**
     * The empty Bundle is returned only when the call throws. A call that returns null replaces
     * it, so the result can still be null.
     */
    public static Bundle getAppLockConfig(Context context) {
        Bundle config = new Bundle();

        try {
            config = callSandboxAction(String.valueOf(69), null, null);
        } catch (Throwable e) {
            Log.e("ControllerApi", "getAppLockConfig", e);
        }

        return config;
    }

    // Action 69 reads the app lock config from the sandbox, action 70 writes it
    private static Bundle callSandboxAction(String type, String arg, Bundle extras) {
        // The labels "type", "arg" and "bd" pair with the three values passed. The cast throws
        // ClassCastException if the reply is not a Bundle, and the public callers catch that as
        // any other failure.
        return (Bundle)InvokeUtils.invokeSyncFun3("/Plugin/callSandbox", "type", type, "arg", arg, "bd", extras);
    }

    /**
     * Uses an empty Bundle when extras is null and sends action and arg as strings. A reply whose
     * "g_err_code" is not 0 is logged and dropped. A missing code reads as -1, so only replies
     * that carry 0 explicitly are returned: {g_err_code=0} comes back, while {} gives null.
     */
    public static Bundle callVSA(int action, int arg, Bundle extras) {
        try {
            Bundle request = extras;
            if (extras == null) {
                request = new Bundle();
            }

            Bundle result = callSandboxAction(String.valueOf(action), String.valueOf(arg), request);
            if (result == null) {
                return null;
            } else {
                int errCode = result.getInt("g_err_code", -1);
                StringBuilder message;
                if (errCode != 0) {
                    message = new StringBuilder();
                    message.append("callVSA: ");
                    message.append(action);
                    message.append(", ");
                    message.append(result.toString());
                    Log.e("ControllerApi", message.toString());
                    result = null;
                }

                return result;
            }
        } catch (Throwable e) {
            StringBuilder message = new StringBuilder();
            message.append("callVSA: ");
            message.append(action);
            Log.e("ControllerApi", message.toString(), e);
            return null;
        }
    }

    public static Bundle callVSA(int action, int arg) {
        return callVSA(action, arg, null);
    }

    /**
     * Sends action 174 with the type number as arg. A non-null reply is returned as is. Null
     * extras or a type of 0 or less gives g_err_code -1 without calling the sandbox. A null reply
     * or any thrown error gives -2.
     */
    public static Bundle callSandbox(int type, Bundle extras) {
        Bundle error = new Bundle();

        try {
            if (extras != null && type > 0) {
                Bundle result = callSandboxAction(String.valueOf(174), String.valueOf(type), extras);
                if (result != null) {
                    return result;
                }
            } else {
                error.putInt("g_err_code", -1);
                error.putString("g_err_msg", "parameters error!!");
                return error;
            }
        } catch (Throwable e) {
            // reported below as a sandbox crash
        }

        error.putInt("g_err_code", -2);
        error.putString("g_err_msg", "sandbox process maybe crash!!!!");
        return error;
    }

    /**
     * Sends through callSandbox with type 1; callSandboxAuditor below uses type 2.
     */
    public static Bundle callSandboxVSA(Bundle extras) {
        return callSandbox(1, extras);
    }

    public static Bundle callSandboxAuditor(Bundle extras) {
        return callSandbox(2, extras);
    }
}

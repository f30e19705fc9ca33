/*
 * Turns controller requests into numbered sandbox actions: each method packs its inputs into an
 * action number (as a decimal string), an optional string argument and an optional Bundle payload,
 * passes them to CallSandboxActionHelper.callSandboxAction, and reads typed values back from the
 * reply Bundle. File and import jobs go through RemoteCallbackManager.execute instead, and their
 * results arrive later through a Callback. Most methods catch any Throwable, log it to Log and
 * LogException, and return a fixed fallback such as false, null, 0, -1 or -2, so callers see
 * failures only as those values. Client id, SDK, shell, so and gateway versions are cached in
 * static fields; the first non-empty version fetch registers a local receiver that clears the
 * version caches on an SDK update broadcast. The app-lock getters all read one action 69 reply,
 * and the setters write single keys through action 70.
 */
package com.gardatia.sandbox.app.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.call.CallSandboxActionHelper;
import com.gardatia.sandbox.app.remote.RemoteCallback.Callback;
import com.gardatia.sandbox.app.remote.RemoteCallbackManager;
import com.gardatia.sandbox.controller.util.ZParcelUtil;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.LogException;
import com.gardatia.sandboxsdk.publish.UUAppConfig;
import com.gardatia.sandboxsdk.publish.UUAppLauncher;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ControllerApi {
    /**
     * Holds field 1 of the colon-separated "sa" string from action 165, stored by getAllVersion.
     * The SDK update receiver sets it back to null so that getSDKVersion fetches again. It is
     * public and unsynchronized, so any class can read or overwrite it.
     */
    public static String sSdkVer;
    /**
     * Caches reply key "e" of action 9. Only getSoVersion sets it, and only the update receiver
     * clears it.
     */
    public static String sSoVer;
    /**
     * Holds field 2 of the action 165 string, set together with sSdkVer in getAllVersion and
     * cleared by the same update receiver.
     */
    public static String sShellVer;
    /**
     * Cache behind getClientId. While it is null or empty, every getClientId call asks action 72
     * again. setClientId clears it after a successful write so that the next read picks up the new
     * id.
     */
    private static String sClientId;
    /**
     * Two-slot cache for getGateWayVersion: index 0 holds reply key "e" and index 1 holds "t".
     * Only getGateWayVersion assigns it, and nothing in this class resets it.
     */
    private static String[] sUpnVer;
    /**
     * Non-null once register() has run. The private register() checks it so that the SDK update
     * receiver is created and registered at most once per process.
     */
    private static BroadcastReceiver sLocalBR;

    static {
        Covode.recordClassIndex(190661);
    }

    /**
     * Runs BigCollectionDetectHook.check on the list before each append and returns
     * ArrayList.add's result, which is true for any ArrayList. getAppLaunchers uses this for every
     * launcher it decodes.
     */
    public static boolean addToList(ArrayList arrayList, Object obj) {
        BigCollectionDetectHook.check(arrayList, null);
        return arrayList.add(obj);
    }

    /**
     * 添加注册
     *
     * @return 注册状态
     */
    public static int addCtrl(Set<String> arrayList) {
        try {
            Bundle extras = new Bundle();
            // The set is copied to an array under "laca". A null set throws here, so the method
            // returns -2 without any request being made.
            extras.putStringArray("laca", arrayList.toArray(new String[arrayList.size()]));
            // Three outcomes: the reply's "rsca" int; -1 when the reply lacks "rsca"; or -2 from
            // the catch. The catch handles a null reply, because getInt on null throws, and any
            // error raised by the call. For example, an empty reply Bundle gives -1 and no reply
            // at all gives -2.
            return callSandboxAction(String.valueOf(124), null, extras).getInt("rsca", -1);
        } catch (Throwable th) {
            Log.e("ControllerApi", "addCtrl", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("addCtrl", arrayList), th);
            return -2;
        }
    }

    /**
     * 添加拦截启动的 包名列表
     *
     * @param arrayList 包名列表
     */
    public static boolean addPkgNameToSandboxList(String[] arrayList) {
        // Success here means only that the sandbox returned a reply Bundle; none of the reply's
        // contents are checked.
        boolean ok = true;
        try {
            Bundle extra = new Bundle();
            // The array is stored as given under "sapa", the same key getAllAddedSandboxList reads
            // back from action 134.
            extra.putStringArray("sapa", arrayList);
            if (callSandboxAction(String.valueOf(132), null, extra) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "addPkgNameToList", th);
            // The array is wrapped in a one-element Object array. Otherwise the variable-argument
            // fetchParams would spread a String[] into separate parameters instead of logging it
            // as one value.
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("addPkgNameToSandboxList", new Object[]{arrayList}), th);
            return false;
        }
    }

    /**
     * Sends the package under "p" to action 177 and returns the reply's "re" flag. Failures go
     * only to Log, not LogException. A thrown error, a null reply (getBoolean on null throws) and
     * a reply without "re" all give false.
     */
    public static boolean beforeCallSafeComponent(String pkgName) {
        try {
            Bundle extras = new Bundle();
            extras.putString("p", pkgName);
            return callSandboxAction(String.valueOf(177), null, extras).getBoolean("re", false);
        } catch (Throwable th) {
            Log.e("ControllerApi", "beforeCallSafeComponent", th);
            return false;
        }
    }

    /**
     * Generic entry for typed calls. It sends action 174 with type as the second argument. It never
     * returns null. Bad input gives g_err_code -1 without contacting the sandbox. A null reply or
     * any Throwable gives g_err_code -2. A non-null reply is returned as is, even when it carries
     * its own error code.
     */
    public static Bundle callSandbox(int type, Bundle bundle) {
        // Created before the try so that both error exits can fill it. On success the sandbox's
        // own reply is returned and this Bundle is dropped.
        Bundle bundle2 = new Bundle();
        try {
            // type must be positive and bundle non-null. For example, type = 0 is rejected here just
            // like a null bundle.
            if (bundle == null || type <= 0) {
                bundle2.putInt("g_err_code", -1);
                bundle2.putString("g_err_msg", "parameters error!!");
                return bundle2;
            }
            // type travels as the string argument and the caller's bundle is sent unchanged as the
            // payload. Callers therefore name the specific request inside the bundle, as the
            // callSandboxVSA helpers do with "g_type".
            Bundle callSandboxAction = callSandboxAction(String.valueOf(174), String.valueOf(type), bundle);
            if (callSandboxAction != null) {
                return callSandboxAction;
            }
        } catch (Throwable th) {
            // The catch does not return, so after logging, control falls through to the shared -2
            // Bundle below, the same exit as a null reply.
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("callVSA", Integer.valueOf(type), bundle), th);
        }
        bundle2.putInt("g_err_code", -2);
        bundle2.putString("g_err_msg", "sandbox process maybe crash!!!!");
        return bundle2;
    }

    /**
     * Public int overload that sends a payload with no string argument. It has no catch, so any
     * Throwable from the helper reaches the caller.
     */
    public static Bundle callSandboxAction(int type, Bundle bundle) {
        return callSandboxAction(String.valueOf(type), null, bundle);
    }

    /**
     * Sends only the string argument with a null payload. Like the overload above, it leaves
     * exceptions to the caller.
     */
    public static Bundle callSandboxAction(int type, String arg) {
        return callSandboxAction(String.valueOf(type), arg, null);
    }

    /**
     * All other callSandboxAction calls in this class end here, with the action number already
     * turned into a string, for example 124 becomes "124".
     */
    private static Bundle callSandboxAction(String type, String arg, Bundle bundle) {
        return CallSandboxActionHelper.callSandboxAction(type, arg, bundle);
    }

    /**
     * Typed request 2 through callSandbox, so the never-null result and the g_err_code -1 and -2
     * rules of callSandbox apply here too.
     */
    public static Bundle callSandboxAuditor(Bundle bundle) {
        return callSandbox(2, bundle);
    }

    /**
     * Typed request 1. getApopVersion, getAuditorVersion, getClientIdV2, isSandboxAppV2 and
     * updateApopInfo all route through here, each naming its request under "g_type".
     */
    public static Bundle callSandboxVSA(Bundle bundle) {
        return callSandbox(1, bundle);
    }

    /**
     * Payload-free form. The overload below replaces the missing Bundle with an empty one before
     * sending.
     */
    public static Bundle callVSA(int action, int arg) {
        return callVSA(action, arg, null);
    }

    public static Bundle callVSA(int action, int arg, Bundle bundle) {
        try {
            // A null payload is replaced so the sandbox always receives a Bundle on this path. The
            // replacement is also the Bundle that appears in the failure log.
            if (bundle == null) {
                bundle = new Bundle();
            }
            Bundle callSandboxAction = callSandboxAction(String.valueOf(action), String.valueOf(arg), bundle);
            if (callSandboxAction == null) {
                return null;
            }
            // Only a reply whose g_err_code is exactly 0 counts as success. A reply without that
            // key reads as -1, so it is logged in full and returned as null, the same as any
            // non-zero code. For example, g_err_code 3 logs the reply and returns null.
            if (callSandboxAction.getInt("g_err_code", -1) == 0) {
                return callSandboxAction;
            }
            Log.e("ControllerApi", "callVSA: " + action + ", " + callSandboxAction.toString());
            return null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "callVSA: " + action, th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("callVSA", Integer.valueOf(action), Integer.valueOf(arg), bundle), th);
            return null;
        }
    }

    public static void checkAppsUsage() {
        try {
            // Fire-and-forget with an empty payload: the reply is discarded, and a failure goes
            // only to LogException, with no Log line.
            callSandboxAction(String.valueOf(77), null, new Bundle());
        } catch (Throwable th) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("checkAppsUsage"), th);
        }
    }

    /**
     * entry is sent as its decimal string with no payload, and the result is reply key "r". 0 is
     * returned for a null reply, a missing key and a thrown error alike, so a caller cannot tell
     * these apart from a real 0.
     */
    public static int checkProtect(Context context, int entry) {
        try {
            Bundle bundle = callSandboxAction(String.valueOf(130), String.valueOf(entry), null);
            if (bundle == null) {
                return 0;
            }
            return bundle.getInt("r", 0);
        } catch (Throwable t) {
            Log.e("ControllerApi", "checkProtect", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("checkProtect", context, entry), t);
            return 0;
        }
    }

    public static void clearAllAddedSandboxList() {
        try {
            // The reply is ignored, so this method cannot report whether the sandbox acted. Only a
            // thrown error is logged.
            callSandboxAction(String.valueOf(135), null, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearAllAddedSandboxList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearAllAddedSandboxList"), th);
        }
    }

    /**
     * The package name is the string argument and there is no payload. true means some reply came
     * back; false means no reply or an exception. context only appears in the failure log.
     */
    public static boolean clearAppPerms(Context context, String pkgName) {
        boolean ok = true;
        try {
            if (callSandboxAction(String.valueOf(27), pkgName, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable t) {
            Log.e("ControllerApi", "clearAppPerms", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearAppPerms", context, pkgName), t);
            return false;
        }
    }

    public static boolean clearBlackWhiteUrl(Context context) {
        boolean ok = true;
        try {
            // Action 26 with neither argument nor payload. The boolean reflects only whether a
            // reply Bundle arrived.
            if (callSandboxAction(String.valueOf(26), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable t) {
            Log.e("ControllerApi", "clearBlackWhiteUrl", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearBlackWhiteUrl", context), t);
            return false;
        }
    }

    public static boolean clearBookmark(Context context) {
        boolean ok = true;
        try {
            // Action 40, with the same reply-presence check as the other clear methods that take
            // no arguments.
            if (callSandboxAction(String.valueOf(40), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable t) {
            Log.e("ControllerApi", "clearBookmark", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearBookmark", context), t);
            return false;
        }
    }

    public static boolean clearCertMD5(Context context) {
        boolean ok = true;
        try {
            // Action 60, sent bare. setCertMD5 uses a different action, 59, with the list under
            // "c_m".
            if (callSandboxAction(String.valueOf(60), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearCertMD5", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearCertMD5", context), th);
            return false;
        }
    }

    public static int clearCtrl() {
        try {
            // Same result codes as addCtrl and removeCtrl: "rsca" from the reply, -1 if that key
            // is missing, and -2 from the catch for a null reply or an error.
            return callSandboxAction(String.valueOf(127), null, null).getInt("rsca", -1);
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearCtrl", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearCtrl"), th);
            return -2;
        }
    }

    public static boolean clearEncryptKey(Context context) {
        boolean ok = true;
        try {
            // Action 30, sent bare. setEncryptKey writes through action 29 and getEncryptKey reads
            // through action 89.
            if (callSandboxAction(String.valueOf(30), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearEncryptKey", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearEncryptKey", context), th);
            return false;
        }
    }

    public static boolean clearGatewayConfig(Context context) {
        boolean ok = true;
        try {
            // An empty Bundle is sent here, while clearKeywords and similar clears pass null. The
            // payload goes to action 170; setGatewayConfig writes through 169.
            Bundle extras = new Bundle();
            if (callSandboxAction(String.valueOf(170), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearGatewayConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearGatewayConfig", context), th);
            return false;
        }
    }

    public static boolean clearKeywords(Context context) {
        boolean ok = true;
        try {
            // Action 19 with no argument or payload; the result is true whenever a reply arrives.
            if (callSandboxAction(String.valueOf(19), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearKeywords", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearKeywords", context), th);
            return false;
        }
    }

    public static boolean clearNetApn(Context context) {
        boolean ok = true;
        try {
            // Action 39, while clearNetBSSID below uses 38. Both send nothing but the action
            // number.
            if (callSandboxAction(String.valueOf(39), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearNetApn", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearNetApn", context), th);
            return false;
        }
    }

    public static boolean clearNetBSSID(Context context) {
        boolean ok = true;
        try {
            // Action 38, paired with clearNetApn's 39 in form: bare request, and success means
            // only that a reply arrived.
            if (callSandboxAction(String.valueOf(38), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearNetBSSID", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearNetBSSID", context), th);
            return false;
        }
    }

    public static boolean clearNetShare(Context context) {
        // Starts at false and flips to true on a reply, which gives the same results as the
        // start-true pattern used elsewhere. Its failure log leaves out context.
        boolean ok = false;
        try {
            if (callSandboxAction(String.valueOf(82), null, null) != null) {
                ok = true;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearNetShare", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearNetShare"), th);
            return false;
        }
    }

    public static boolean clearSso(Context context) {
        boolean ok = true;
        try {
            // Action 42, sent bare; the reply's contents are not examined.
            if (callSandboxAction(String.valueOf(42), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearSso", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearSso", context), th);
            return false;
        }
    }

    public static boolean clearVpnConfig(Context context, String type) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // type goes under "t", the key setVpnConfig also uses for its type. This is action 68,
            // while setVpnConfig is 67.
            extras.putString("t", type);
            if (callSandboxAction(String.valueOf(68), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearVpnConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearVpnConfig", context, type), th);
            return false;
        }
    }

    public static boolean clearWaterMarkInfo(Context context) {
        boolean ok = true;
        try {
            // Action 88. setWaterMarkInfo writes through 86 and the three watermark getters read
            // through 87.
            if (callSandboxAction(String.valueOf(88), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearWaterMarkInfo", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearWaterMarkInfo", context), th);
            return false;
        }
    }

    public static boolean clearWatermarkText(Context context) {
        boolean ok = true;
        try {
            // Action 81. setWatermarkText writes through 79 and getWatermarkText reads through 80.
            if (callSandboxAction(String.valueOf(81), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearWatermarkText", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("clearWatermarkText", context), th);
            return false;
        }
    }

    /**
     * The result arrives through callback from RemoteCallbackManager. pkgName is the second argument,
     * destPath goes under "p" and srcPath under "o_p". On failure this method only logs; it does not call
     * callback.
     */
    public static void copyFile(Context context, String pkgName, String destPath, String srcPath, Callback callback) {
        try {
            Bundle extras = new Bundle();
            // The same "p"/"o_p" keys as moveFile. Only the action number differs: 23 here, 24
            // there.
            extras.putString("p", destPath);
            extras.putString("o_p", srcPath);
            RemoteCallbackManager.execute(String.valueOf(23), pkgName, extras, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "copyFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("copyFile", context, pkgName, destPath, srcPath, callback), th);
        }
    }

    public static void decryptFile(String srcPath, String destPath, Callback callback) {
        try {
            Bundle extras = new Bundle();
            // The source path goes under "e", while the encryptFile methods put their source under
            // "s". Both use "d" for the destination. This asynchronous form is action 65 and
            // reports through callback.
            extras.putString("e", srcPath);
            extras.putString("d", destPath);
            RemoteCallbackManager.execute(String.valueOf(65), null, extras, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "decrypt file", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("decryptFile", srcPath, destPath, callback), th);
        }
    }

    public static boolean decryptFile(Context context, String srcPath, String destPath) {
        boolean ok = true;
        try {
            // Blocking counterpart of the callback overload: same "e"/"d" keys, action 66, and
            // true only when a reply Bundle comes back.
            Bundle extras = new Bundle();
            extras.putString("e", srcPath);
            extras.putString("d", destPath);
            if (callSandboxAction(String.valueOf(66), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "decrypt file", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("decryptFile", context, srcPath, destPath), th);
            return false;
        }
    }

    public static void deleteFile(Context context, String pkgName, String path, Callback callback) {
        try {
            Bundle extras = new Bundle();
            // Action 22 with the package name as the string argument. Like getFileStat (20) and
            // isFileExists (21), it puts the path under "p".
            extras.putString("p", path);
            RemoteCallbackManager.execute(String.valueOf(22), pkgName, extras, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "deleteFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("deleteFile", context, pkgName, path, callback), th);
        }
    }

    public static boolean deleteSandbox(Context context) {
        boolean ok = true;
        try {
            // Action 28, sent bare; true means a reply arrived.
            if (callSandboxAction(String.valueOf(28), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "deleteSandbox", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("deleteSandbox", context), th);
            return false;
        }
    }

    public static void disableAppsUsage() {
        try {
            // Action 78 with an empty payload, the same fire-and-forget form as checkAppsUsage's
            // action 77.
            callSandboxAction(String.valueOf(78), null, new Bundle());
        } catch (Throwable th) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("disableAppsUsage"), th);
        }
    }

    public static boolean enableMigration(boolean enable) {
        try {
            // This makes no sandbox action call. It writes "1" or "0" for the migration flag
            // through ConfigImpl.pushGlobal and returns that call's boolean.
            return ConfigImpl.pushGlobal("data_migration_enable", enable ? "1" : "0");
        } catch (Throwable th) {
            Log.e("ControllerApi", "enableMigration", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("enableMigration", Boolean.valueOf(enable)), th);
            return false;
        }
    }

    /**
     * str is accepted but only appears in the failure log. data goes under "e_d" and the zip flag
     * under "e_f". The result is "e_r" from the action 32 reply, and null for no reply, a missing
     * key or an error.
     */
    public static byte[] encryptBytes(Context context, String str, byte[] data, boolean isZip) {
        try {
            Bundle extras = new Bundle();
            extras.putByteArray("e_d", data);
            extras.putBoolean("e_f", isZip);
            Bundle callSandboxAction = callSandboxAction(String.valueOf(32), null, extras);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getByteArray("e_r");
        } catch (Throwable th) {
            Log.e("ControllerApi", "encryptBytes", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("encryptBytes", context, str, data, Boolean.valueOf(isZip)), th);
            return null;
        }
    }

    public static void encryptFile(String srcPath, String destPath, Callback callback) {
        try {
            Bundle extras = new Bundle();
            // Action 63 with the source under "s" and the destination under "d". The result
            // arrives through callback; a failure here is only logged.
            extras.putString("s", srcPath);
            extras.putString("d", destPath);
            RemoteCallbackManager.execute(String.valueOf(63), null, extras, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "encrypt file", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("encryptFile", srcPath, destPath, callback), th);
        }
    }

    public static boolean encryptFile(Context context, String srcPath, String destPath) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Blocking form, action 64, with the same keys as the callback overload. Its log tags
            // carry a "2" suffix to tell the two apart.
            extras.putString("s", srcPath);
            extras.putString("d", destPath);
            if (callSandboxAction(String.valueOf(64), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "encrypt file2", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("encryptFile2", context, srcPath, destPath), th);
            return false;
        }
    }

    public static void eraseAppData(Context context, Bundle bundle, Callback callback) {
        // "p" and "t" are read only to fill the failure log; the caller's bundle goes to action 14
        // unchanged. These reads sit outside the try, so a null bundle throws to the caller before
        // any request is made.
        String string = bundle.getString("p", "");
        int i = bundle.getInt("t", 0);
        try {
            RemoteCallbackManager.execute(String.valueOf(14), null, bundle, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "eraseAppData", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("eraseAppData", context, string, i, callback), th);
        }
    }

    public static void eraseAppData(Context context, String pkgName, int type, Callback callback) {
        try {
            Bundle extras = new Bundle();
            // Builds the same "t"/"p" payload that the Bundle overload expects its caller to
            // supply, then sends action 14 with no string argument.
            extras.putInt("t", type);
            extras.putString("p", pkgName);
            RemoteCallbackManager.execute(String.valueOf(14), null, extras, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "eraseAppData", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("eraseAppData", context, pkgName, type, callback), th);
        }
    }

    public static boolean finishAppLockAct(Context context) {
        boolean ok = false;
        try {
            Bundle extras = new Bundle();
            // Sets "a" to true through action 70, the write action shared by the app-lock setters
            // below.
            extras.putBoolean("a", true);
            if (callSandboxAction(String.valueOf(70), null, extras) != null) {
                ok = true;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "finishAppLockAct", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("finishAppLockAct", context), th);
            return false;
        }
    }

    public static String[] getAllAddedSandboxList() {
        try {
            // Reads back "sapa", the key addPkgNameToSandboxList writes. A null reply throws
            // inside the try and gives null, the same as a reply without the key.
            return callSandboxAction(String.valueOf(134), null, null).getStringArray("sapa");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAllAddedSandboxList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAllAddedSandboxList"), th);
            return null;
        }
    }

    private static String[] getAllVersion(Context context) {
        try {
            // Expects at least three colon-separated fields in "sa". For "x:2.1:3.4", sSdkVer
            // becomes "2.1", sShellVer becomes "3.4", and all three fields are returned. A
            // non-empty string registers the update receiver before parsing.
            String string = callSandboxAction(String.valueOf(165), null, null).getString("sa");
            if (!TextUtils.isEmpty(string)) {
                register();
            }
            // A null "sa" throws here and the method returns null. With only two fields, sSdkVer
            // is stored first and the index error on field 2 leaves sShellVer as it was.
            String[] split = string.split(":");
            sSdkVer = split[1];
            sShellVer = split[2];
            return split;
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAllVersion", th);
            // Only the exception's class name reaches LogException, not the throwable itself.
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Typed request 178 under "g_type" through callSandboxVSA, so the caller always gets a Bundle,
     * carrying g_err_code -1 or -2 on failure.
     */
    public static Bundle getApopVersion() {
        Bundle bundle = new Bundle();
        bundle.putInt("g_type", 178);
        return callSandboxVSA(bundle);
    }

    public static UUAppConfig getAppConfig(Context context, String pkgName) {
        try {
            Bundle callSandboxAction = callSandboxAction(String.valueOf(33), pkgName, null);
            if (callSandboxAction == null) {
                return null;
            }
            // The reply's "bts" bytes are a parceled UUAppConfig, rebuilt by
            // ZParcelUtil.createFromByte with the class's CREATOR. A missing or unreadable "bts"
            // ends in the catch or in whatever createFromByte returns.
            return (UUAppConfig) ZParcelUtil.createFromByte(callSandboxAction.getByteArray("bts"), UUAppConfig.CREATOR);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAppConfig", context, pkgName), th);
            return null;
        }
    }

    /**
     * This method never returns null: it returns an empty list for a missing reply, a missing list
     * or any error. A null set sends a null array under "e".
     */
    public static List<UUAppLauncher> getAppLaunchers(Context context, Set<String> set) {
        try {
            ArrayList arrayList = new ArrayList();
            Bundle bundle = new Bundle();
            bundle.putStringArray("e", set == null ? null : set.toArray(new String[set.size()]));
            Bundle callSandboxAction = callSandboxAction(String.valueOf(16), null, bundle);
            if (callSandboxAction != null) {
                // The reply reuses key "e" for a serializable list whose elements are parceled
                // UUAppLauncher byte arrays. Each one is decoded and appended in order. A single
                // element that fails to decode throws and turns the whole result into an empty
                // list.
                ArrayList arrayList2 = (ArrayList) callSandboxAction.getSerializable("e");
                if (arrayList2 != null) {
                    Iterator it2 = arrayList2.iterator();
                    while (it2.hasNext()) {
                        addToList(arrayList, (UUAppLauncher) ZParcelUtil.createFromByte((byte[]) it2.next(), UUAppLauncher.CREATOR));
                    }
                }
            }
            return arrayList;
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppLaunchers", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAppLaunchers", context, set), th);
            return new ArrayList();
        }
    }

    public static List<String> getAppList() {
        try {
            // Action 118's "l" list. A null reply throws inside the try, so it gives null just
            // like a missing key. getSdpAppList reads the same key from action 164.
            return callSandboxAction(String.valueOf(118), null, null).getStringArrayList("l");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAppList"), th);
            return null;
        }
    }

    public static Bundle getAppLockConfig(Context context) {
        try {
            // Returns the whole action 69 reply, which the single-key app-lock getters below also
            // read. A null reply is passed through as null, but a thrown error gives an empty
            // Bundle.
            return callSandboxAction(String.valueOf(69), null, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppLockConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAppLockConfig", context), th);
            return new Bundle();
        }
    }

    public static String getAppLockGesPass() {
        try {
            // Action 117, reply key "r". A null reply, a missing key and an error all give null.
            return callSandboxAction(String.valueOf(117), null, null).getString("r", null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppLockGesPass", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAppLockGesPass"), th);
            return null;
        }
    }

    public static String getAppPackEngineVersion(String pkgName) {
        try {
            Bundle bundle = new Bundle();
            // The package goes under "pkg", the same key getLatestAppCollectorInfo uses, and the
            // version comes back under "ver" from action 144.
            bundle.putString("pkg", pkgName);
            Bundle callSandboxAction = callSandboxAction(String.valueOf(144), null, bundle);
            if (callSandboxAction != null) {
                return callSandboxAction.getString("ver", null);
            }
            return null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppPackEngineVersion", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAppPackEngineVersion", pkgName), th);
            return null;
        }
    }

    public static String getAppPerm(Context context, String pkgName) {
        try {
            // Action 4 with the package as the string argument. The result is the "s" string, or
            // null when there is no reply, no key or an error.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(4), pkgName, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("s");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppPerm", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAppPerm", context, pkgName), th);
            return null;
        }
    }

    public static Bundle getAppState(Context context, String pkgName) {
        try {
            // Action 11 with the package as the argument. The raw reply is returned, and null on
            // error.
            return callSandboxAction(String.valueOf(11), pkgName, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppState", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAppState", context, pkgName), th);
            return null;
        }
    }

    public static int getAppUnreadCount(Context context, String pkgName) {
        try {
            Bundle extras = new Bundle();
            // The package goes under "ur_p". The result is "ur_c", -3 when the reply lacks that
            // key, and -4 for a null reply or an error. updateAFMAXCount uses the same keys with
            // action 145.
            extras.putString("ur_p", pkgName);
            return callSandboxAction(String.valueOf(143), null, extras).getInt("ur_c", -3);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppUnreadCount", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAppUnreadCount", context, pkgName), th);
            return -4;
        }
    }

    public static String getApplockGestureKey(Context context) {
        try {
            // Reads "k" from the shared action 69 reply, which resetApplockGestureKey and
            // setApplockGestureKey write through action 70. An empty string comes back both when
            // "k" is absent and on failure.
            return callSandboxAction(String.valueOf(69), null, null).getString("k", "");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getApplockGestureKey", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getApplockGestureKey", context), th);
            return "";
        }
    }

    public static int getApplockOnoff(Context context) {
        try {
            // "s" from action 69 is the value setApplockOnoff and resetApplockGestureKey write. It
            // is 0 when absent or when the call fails.
            return callSandboxAction(String.valueOf(69), null, null).getInt("s", 0);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getApplockOnoff", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getApplockOnoff", context), th);
            return 0;
        }
    }

    public static String getAppsFgBgRecord() {
        try {
            // The containsKey check returns null for a missing key, and the reply check returns
            // null for no reply. Failures go only to LogException.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(176), null, new Bundle());
            if (callSandboxAction != null && callSandboxAction.containsKey("fgbg")) {
                return callSandboxAction.getString("fgbg");
            }
            return null;
        } catch (Throwable th) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAppsFgBgRecord"), th);
            return null;
        }
    }

    public static String getAppsUsage() {
        try {
            // Reads "usage" from action 76. setAppsUsage writes the same key through action 74.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(76), null, new Bundle());
            if (callSandboxAction != null && callSandboxAction.containsKey("usage")) {
                return callSandboxAction.getString("usage");
            }
            return null;
        } catch (Throwable th) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getAppsUsage"), th);
            return null;
        }
    }

    /**
     * Typed request 180 through callSandboxVSA, with the same never-null result as getApopVersion.
     */
    public static Bundle getAuditorVersion() {
        Bundle bundle = new Bundle();
        bundle.putInt("g_type", 180);
        return callSandboxVSA(bundle);
    }

    public static IBinder getBinder() {
        try {
            // The content resolver of AppEnv's context is fetched and discarded before the
            // request. If that throws, the method returns null without calling the sandbox.
            AppEnv.getContext().getContentResolver();
            // Returns the IBinder stored under "remote_binder" in the action 61 reply. A null
            // reply gives null through the catch.
            return callSandboxAction(String.valueOf(61), null, null).getBinder("remote_binder");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getBinder", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getBinder"), th);
            return null;
        }
    }

    public static String getClientId(Context context) {
        // Action 72 is called only while the cache is null or empty. A failed call leaves the
        // field unchanged and returns it. A null or empty "g" is stored, but the next call asks
        // again.
        if (TextUtils.isEmpty(sClientId)) {
            try {
                sClientId = callSandboxAction(String.valueOf(72), null, null).getString("g");
            } catch (Throwable th) {
                Log.e("ControllerApi", "getClientId", th);
                LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getClientId", context), th);
            }
        }
        return sClientId;
    }

    /**
     * Typed request 108 through callSandboxVSA. Unlike getClientId, nothing is cached here.
     */
    public static Bundle getClientIdV2() {
        Bundle bundle = new Bundle();
        bundle.putInt("g_type", 108);
        return callSandboxVSA(bundle);
    }

    public static List<String> getCtrlAll() {
        try {
            // Action 125's "rsca" is read as a string list, while addCtrl, removeCtrl and
            // clearCtrl read "rsca" as an int from their own actions.
            return callSandboxAction(String.valueOf(125), null, null).getStringArrayList("rsca");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getCtrlAll", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getCtrlAll"), th);
            return null;
        }
    }

    public static String getCustomAppConfig(Context context) {
        try {
            // Action 153 "custom". setCustomConfig writes through 152 and removeCustomAppConfig
            // clears through 154.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(153), null, null);
            if (callSandboxAction != null) {
                return callSandboxAction.getString("custom", null);
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getCustomAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getCustomAppConfig", context), th);
        }
        return null;
    }

    public static int getEncryptBlockSize(Context context) {
        try {
            // Three separate results: -3 for a null reply, -1 for an error, and 0 when "b_s" is
            // absent, because that is Bundle.getInt's default.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(48), null, null);
            if (callSandboxAction == null) {
                return -3;
            }
            return callSandboxAction.getInt("b_s");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getEncryptBlockSize", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getEncryptBlockSize", context), th);
            return -1;
        }
    }

    public static byte[] getEncryptKey(Context context) {
        try {
            // Reads "e_k" as bytes from action 89. setEncryptKey sends its bytes under a different
            // key, "extra", to action 29.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(89), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getByteArray("e_k");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getEncryptBlockSize", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getEncryptKey", context), th);
            return null;
        }
    }

    public static String getEncryptMode(Context context) {
        try {
            // Reads "e_k" as a String from action 90, the same key name getEncryptKey reads as
            // bytes from action 89.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(90), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_k");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getEncryptBlockSize", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getEncryptMode", context), th);
            return null;
        }
    }

    public static Pair<Integer, ArrayList<String>> getEncryptPathList(Context context) {
        try {
            // Pairs "g_type" (0 if absent) with the "g_val" list, the two keys setEncryptPathList
            // writes through action 181.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(182), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return new Pair<>(callSandboxAction.getInt("g_type"), callSandboxAction.getStringArrayList("g_val"));
        } catch (Throwable th) {
            Log.e("ControllerApi", "getEncryptPathList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getEncryptPathList", context, null), th);
            return null;
        }
    }

    public static int getErrCount(Context context) {
        try {
            // Failed attempt count "e" from action 69. setErrCount writes it, and
            // resetApplockGestureKey can zero it.
            return callSandboxAction(String.valueOf(69), null, null).getInt("e", 0);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getErrCount", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getErrCount", context), th);
            return 0;
        }
    }

    public static void getFileStat(Context context, String pkgName, String path, Callback callback) {
        try {
            Bundle extras = new Bundle();
            extras.putString("p", path);
            // Action 20 with the package as argument and the path under "p"; the result is
            // delivered to callback.
            RemoteCallbackManager.execute(String.valueOf(20), pkgName, extras, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getFileStat", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getFileStat", context, pkgName, path, callback), th);
        }
    }

    public static boolean getFirstValue(Context context) {
        try {
            // Defaults to true when "f" is missing or the call fails, the same value
            // resetAppLockConfig writes back through setFirstValue.
            return callSandboxAction(String.valueOf(69), null, null).getBoolean("f", true);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getFirstValue", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getFirstValue", context), th);
            return true;
        }
    }

    public static boolean getFirstValueFP(Context context) {
        try {
            // Same as getFirstValue but for key "fp", which setFirstValueFP writes.
            return callSandboxAction(String.valueOf(69), null, null).getBoolean("fp", true);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getFirstValueFP", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getFirstValueFP", context), th);
            return true;
        }
    }

    public static String[] getGateWayVersion(Context context) {
        if (sUpnVer == null) {
            // The array is allocated before the request, so a failed first call still leaves two
            // null slots cached, and later calls return them without retrying. The cached array
            // itself is returned, so changes a caller makes to it change the cache.
            sUpnVer = new String[2];
            try {
                Bundle callSandboxAction = callSandboxAction(String.valueOf(122), null, null);
                sUpnVer[0] = callSandboxAction.getString("e");
                sUpnVer[1] = callSandboxAction.getString("t");
            } catch (Throwable th) {
                Log.e("ControllerApi", "getGateWayVersion", th);
                LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getGateWayVersion", context), th);
            }
        }
        return sUpnVer;
    }

    public static String getGlobalAppConfig(Context context) {
        try {
            // Action 147 "global". setGlobalAppConfig writes through 146 and removeGlobalAppConfig
            // clears through 148.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(147), null, null);
            if (callSandboxAction != null) {
                return callSandboxAction.getString("global", null);
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getGlobalAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getGlobalAppConfig", context), th);
        }
        return null;
    }

    public static String getKeyFile() {
        try {
            // Reads "ekf" from action 139, the key setKeyFile writes through action 140.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(139), null, null);
            if (callSandboxAction != null) {
                return callSandboxAction.getString("ekf");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getKeyFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getKeyFile"), th);
        }
        return null;
    }

    public static long getLastVisitTime(Context context) {
        try {
            // Reads the long "t" from action 69, which setLastVisitTime writes through action 70.
            // It is 0 when absent or when the call fails.
            return callSandboxAction(String.valueOf(69), null, null).getLong("t", 0);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLastVisitTime", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLastVisitTime", context), th);
            return 0;
        }
    }

    /**
     * Each getLatest method reads a path under "e_f_p" and differs only in action number and
     * whether a package name is sent. This one uses 113; its Context-taking relative uses 50.
     */
    public static String getLatestAppBehaviorRecord() {
        try {
            Bundle callSandboxAction = callSandboxAction(String.valueOf(113), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestAppBehaviorRecordFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestAppBehaviorRecord"), th);
            return null;
        }
    }

    public static String getLatestAppBehaviorRecordFile(Context context) {
        try {
            Bundle callSandboxAction = callSandboxAction(String.valueOf(50), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestAppBehaviorRecordFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestAppBehaviorRecordFile", context), th);
            return null;
        }
    }

    public static String[] getLatestAppCollectorInfo(String dir, String pkgName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("dir", dir);
            // "pkg" is added only for a non-empty name, so null and "" both send a payload with
            // "dir" alone.
            if (!TextUtils.isEmpty(pkgName)) {
                bundle.putString("pkg", pkgName);
            }
            Bundle callSandboxAction = callSandboxAction(String.valueOf(141), null, bundle);
            if (callSandboxAction == null) {
                return null;
            }
            // The reply holds the paths as a String array under "paths", and null comes back when
            // that key is missing.
            return callSandboxAction.getStringArray("paths");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestAppCollectorInfo", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestAppCollectorInfo", dir, pkgName), th);
            return null;
        }
    }

    public static String getLatestAppScreenCaptureFile(String pkgName) {
        try {
            // Action 119 with the package as argument, returning the "e_f_p" path or null.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(119), pkgName, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestAppScreenCaptureFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestAppScreenCaptureFile", pkgName), th);
            return null;
        }
    }

    public static String getLatestAppShareAuditFile(String pkgName) {
        try {
            // Action 151 with the package as argument, returning the "e_f_p" path or null.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(151), pkgName, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestAppShareAuditFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestAppShareAuditFile", pkgName), th);
            return null;
        }
    }

    public static String getLatestAppStolenPrivacy(String pkgName) {
        try {
            // Action 129 with the package as argument, returning the "e_f_p" path or null.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(129), pkgName, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestAppStolenPrivacy", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestAppStolenPrivacy", pkgName), th);
            return null;
        }
    }

    public static String getLatestAppsUsageJsonPath(Context context) {
        try {
            // Action 73 with no argument, returning the "e_f_p" path or null.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(73), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestKeywordRecordFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestAppsUsageJsonPath", context), th);
            return null;
        }
    }

    public static String getLatestBrowserHistory() {
        try {
            // Action 112, while getLatestBrowserHistoryFile below uses 37. Both read "e_f_p".
            Bundle callSandboxAction = callSandboxAction(String.valueOf(112), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestBrowserHistoryFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestBrowserHistory"), th);
            return null;
        }
    }

    public static String getLatestBrowserHistoryFile(Context context) {
        try {
            // Action 37 with no argument. context is used only for the failure log.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(37), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestBrowserHistoryFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestBrowserHistoryFile", context), th);
            return null;
        }
    }

    public static String getLatestChat(String pkgName) {
        try {
            // Action 111 with the package as argument. getLatestChatFile sends the package to
            // action 34 instead.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(111), pkgName, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestChatFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestChat", pkgName), th);
            return null;
        }
    }

    public static String getLatestChatFile(Context context, String pkgName) {
        try {
            // Action 34, with the package as the string argument and the path read from "e_f_p".
            Bundle callSandboxAction = callSandboxAction(String.valueOf(34), pkgName, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestChatFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestChatFile", context, pkgName), th);
            return null;
        }
    }

    public static String getLatestKeywordRecord() {
        try {
            // Action 110, while getLatestKeywordRecordFile uses 36. The path comes from "e_f_p".
            Bundle callSandboxAction = callSandboxAction(String.valueOf(110), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestKeywordRecordFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestKeywordRecord"), th);
            return null;
        }
    }

    public static String getLatestKeywordRecordFile(Context context) {
        try {
            // Action 36 with no argument or payload.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(36), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestKeywordRecordFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestKeywordRecordFile", context), th);
            return null;
        }
    }

    public static String getLatestUrlRecord() {
        try {
            // Action 109, while getLatestUrlRecordFile uses 35. Both read "e_f_p".
            Bundle callSandboxAction = callSandboxAction(String.valueOf(109), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestUrlRecord", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestUrlRecord"), th);
            return null;
        }
    }

    public static String getLatestUrlRecordFile(Context context) {
        try {
            // Action 35 with no argument or payload.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(35), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestUrlRecordFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLatestUrlRecordFile", context), th);
            return null;
        }
    }

    public static int getLockMaxErrTimes(Context context) {
        try {
            // Defaults to 5 both when "m_e_t" is missing and on failure. setLockMaxErrTimes writes
            // that key through action 70.
            return callSandboxAction(String.valueOf(69), null, null).getInt("m_e_t", 5);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLockMaxErrTimes", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getLockMaxErrTimes", context), th);
            return 5;
        }
    }

    public static Bundle getLoinName() {
        try {
            // Returns the raw action 184 reply. setLoinName sends its caller's bundle to action
            // 183.
            return callSandboxAction(String.valueOf(184), null, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "RecordImpl getLoinName", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("RecordImpl getLoinName"), th);
            return null;
        }
    }

    public static String getPermAppLock(String key) {
        try {
            Bundle bundle = new Bundle();
            // The lookup key goes under "key" to action 115, and the answer is "r". setPermAppLock
            // stores through action 120 with "cls" and "act".
            bundle.putString("key", key);
            return callSandboxAction(String.valueOf(115), null, bundle).getString("r", null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getPermAppLock", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getPermAppLock", key), th);
            return null;
        }
    }

    public static String getSDKVersion(Context context) {
        // Refetches through getAllVersion while the cache is empty. If that fetch fails, whatever
        // the field holds is returned, possibly null.
        if (TextUtils.isEmpty(sSdkVer)) {
            getAllVersion(context);
        }
        return sSdkVer;
    }

    public static String getSandboxAppClientId(String pkgName) {
        try {
            Bundle bundle = new Bundle();
            // The package goes under "p" to action 108, and the client id comes back under "i".
            // Null is returned for a null reply or an error.
            bundle.putString("p", pkgName);
            return callSandboxAction(String.valueOf(108), null, bundle).getString("i", null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getSandboxAppClientId", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getSandboxAppClientId", pkgName), th);
            return null;
        }
    }

    public static List<String> getSdpAppList() {
        try {
            // Action 164's "l" list. Here a null reply is checked explicitly and falls through to
            // the final return null.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(164), null, null);
            if (callSandboxAction != null) {
                return callSandboxAction.getStringArrayList("l");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getSdpAppList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getSdpAppList"), th);
        }
        return null;
    }

    public static String getShellVersion(Context context) {
        // Shares getAllVersion with getSDKVersion, so one successful fetch fills both caches.
        if (TextUtils.isEmpty(sShellVer)) {
            getAllVersion(context);
        }
        return sShellVer;
    }

    public static String getSoVersion(Context context) {
        // Unlike getAllVersion, this caches key "e" of action 9 directly and registers the update
        // receiver on a non-empty value. A null reply ends in the catch and leaves the cache
        // unchanged.
        if (TextUtils.isEmpty(sSoVer)) {
            try {
                sSoVer = callSandboxAction(String.valueOf(9), null, null).getString("e");
                if (!TextUtils.isEmpty(sSoVer)) {
                    register();
                }
            } catch (Throwable th) {
                Log.e("ControllerApi", "getSoVersion", th);
                LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getSoVersion", context), th);
            }
        }
        return sSoVer;
    }

    public static String getToken(Context context) {
        try {
            // Action 150, with the token read from "login_token".
            Bundle callSandboxAction = callSandboxAction(String.valueOf(150), null, null);
            if (callSandboxAction != null) {
                return callSandboxAction.getString("login_token");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getToken", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getToken", context), th);
        }
        return null;
    }

    public static String getUUFilesDir() {
        try {
            // Action 114's "re" string. A null reply gives null through the catch.
            return callSandboxAction(String.valueOf(114), null, null).getString("re", null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getUUFilesDir", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getUUFilesDir"), th);
            return null;
        }
    }

    public static int getUnlockTime(Context context) {
        try {
            // Reads "u" from action 69, written by setUnlockTime. It is 0 when absent or on
            // failure.
            return callSandboxAction(String.valueOf(69), null, null).getInt("u", 0);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getUnlockTime", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getUnlockTime", context), th);
            return 0;
        }
    }

    public static String getWaterMarkName(Context context) {
        try {
            // Each watermark getter issues its own action 87 request and picks "n", "p" or "u",
            // the keys setWaterMarkInfo writes through 86. Reading all three therefore costs three
            // calls.
            return callSandboxAction(String.valueOf(87), null, null).getString("n", "");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getWaterMarkName", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getWaterMarkName", context), th);
            return "";
        }
    }

    public static String getWaterMarkPhoneNumber(Context context) {
        try {
            // Key "p" of the action 87 reply, or "" when it is absent or the call fails.
            return callSandboxAction(String.valueOf(87), null, null).getString("p", "");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getWaterMarkPhoneNumber", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getWaterMarkPhoneNumber", context), th);
            return "";
        }
    }

    public static String getWaterMarkUserGroup(Context context) {
        try {
            // Key "u" of the action 87 reply, or "" when it is absent or the call fails.
            return callSandboxAction(String.valueOf(87), null, null).getString("u", "");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getWaterMarkUserGroup", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getWaterMarkUserGroup", context), th);
            return "";
        }
    }

    public static String getWatermarkText(Context context) {
        try {
            // Reads "g" from action 80, while setWatermarkText writes "s" through action 79.
            Bundle callSandboxAction = callSandboxAction(String.valueOf(80), null, null);
            if (callSandboxAction == null) {
                return null;
            }
            return callSandboxAction.getString("g");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getWatermarkText", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getWatermarkText", context), th);
            return null;
        }
    }

    public static String getWechatLoginAccount(Context context) {
        try {
            // Reads "l_a" from action 93, the key setWechatLoginAccount writes through action 92.
            return callSandboxAction(String.valueOf(93), null, null).getString("l_a");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getWechatLoginAccount", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("getWechatLoginAccount", context), th);
            return null;
        }
    }

    public static String getWxLoginId(Bundle bundle) {
        // Three outcomes: "rssa" from the nested result, "" when that key is absent, and "-1" when
        // startAppWorkWithRet returns null.
        Bundle startAppWorkWithRet = startAppWorkWithRet(bundle);
        if (startAppWorkWithRet != null) {
            return startAppWorkWithRet.getString("rssa", "");
        }
        return "-1";
    }

    public static boolean importJson(Context context, String type, String path) {
        boolean ok = true;
        try {
            // Type and path go under "t" and "p" to action 41. The callback overload uses the same
            // keys with action 49.
            Bundle extras = new Bundle();
            extras.putString("t", type);
            extras.putString("p", path);
            if (callSandboxAction(String.valueOf(41), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "importJson", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("importJson", context, type, path), th);
            return false;
        }
    }

    public static void importJsonCallback(Context context, String type, String path, Callback callback) {
        try {
            // Action 49 with the same payload as importJson. The outcome arrives through callback;
            // a failure here is only logged.
            Bundle extras = new Bundle();
            extras.putString("t", type);
            extras.putString("p", path);
            RemoteCallbackManager.execute(String.valueOf(49), null, extras, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "importJsonCallback", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("importJsonCallback", context, type, path, callback), th);
        }
    }

    public static int initLocationSimulate() {
        try {
            // Returns "lerr" (0 if absent), and -1 for a null reply or an error.
            // stopLoactionSimulate and updateLoaction read the same key.
            return callSandboxAction(String.valueOf(136), null, null).getInt("lerr");
        } catch (Throwable th) {
            Log.e("ControllerApi", "initLocationSimulate", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("initLocationSimulate"), th);
            return -1;
        }
    }

    /**
     * The package name goes as the second argument and strategy under "e". The reply is ignored.
     */
    public static void installApp(Context context, String apkPath, String strategy) {
        try {
            Bundle extras = new Bundle();
            extras.putString("e", strategy);
            // The value sent as the string argument is apkPath, passed as given.
            callSandboxAction(String.valueOf(5), apkPath, extras);
        } catch (Throwable th) {
            Log.e("ControllerApi", "installApp", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("installApp", context, apkPath, strategy), th);
        }
    }

    public static boolean isCurrentAppFg(Context context) {
        try {
            // Reads "b" from action 69, which setCurrentAppStatus writes through action 70
            // together with the package.
            return callSandboxAction(String.valueOf(69), null, null).getBoolean("b", false);
        } catch (Throwable th) {
            Log.e("ControllerApi", "isCurrentAppFg", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("isCurrentAppFg", context), th);
            return false;
        }
    }

    public static void isFileExists(Context context, String pkgName, String path, Callback callback) {
        try {
            Bundle extras = new Bundle();
            extras.putString("p", path);
            // Action 21 with the path under "p"; the answer arrives through callback.
            RemoteCallbackManager.execute(String.valueOf(21), pkgName, extras, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "isFileExists", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("isFileExists", context, pkgName, path, callback), th);
        }
    }

    public static boolean isForeground(String pkgName) {
        try {
            // Action 103 with the package as argument, returning "r", or false for a missing key,
            // no reply or an error.
            return callSandboxAction(String.valueOf(103), pkgName, null).getBoolean("r", false);
        } catch (Throwable th) {
            Log.e("ControllerApi", "isForeground", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("isForeground", pkgName), th);
            return false;
        }
    }

    public static boolean isFriendInfoEditForbidden(Context context) {
        boolean ok = false;
        try {
            // Only whether action 155 replied decides the result; no reply key is read. A failure
            // logs only the exception class name.
            if (callSandboxAction(String.valueOf(155), null, null) != null) {
                ok = true;
            }
            return ok;
        } catch (Throwable th2) {
            Log.e("ControllerApi", "isFriendInfoEditForbidden", th2);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th2.getClass().getName());
            return false;
        }
    }

    public static boolean isSandboxApk(File file) {
        try {
            Bundle bundle = new Bundle();
            // The absolute path goes under "t". A null file throws here, so the method returns
            // false without a request.
            bundle.putString("t", file.getAbsolutePath());
            return callSandboxAction(String.valueOf(107), null, bundle).getBoolean("re", false);
        } catch (Throwable th) {
            Log.e("ControllerApi", "isSandboxApk", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("isSandboxApk", file), th);
            return false;
        }
    }

    public static boolean isSandboxApp(String pkgName, String clientId) {
        try {
            Bundle bundle = new Bundle();
            // The package under "p" and the client id under "i" go to action 106, and the answer
            // is "re".
            bundle.putString("p", pkgName);
            bundle.putString("i", clientId);
            return callSandboxAction(String.valueOf(106), null, bundle).getBoolean("re", false);
        } catch (Throwable th) {
            Log.e("ControllerApi", "isSandboxApp", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("isSandboxApp", pkgName, clientId), th);
            return false;
        }
    }

    public static Bundle isSandboxAppV2(String pkgName, String clientId) {
        // Same "p"/"i" keys as isSandboxApp, but sent as typed request 106 through callSandboxVSA.
        // The full reply Bundle is returned, never null.
        Bundle bundle = new Bundle();
        bundle.putString("p", pkgName);
        bundle.putString("i", clientId);
        bundle.putInt("g_type", 106);
        return callSandboxVSA(bundle);
    }

    /**
     * loginToken travels as the second argument. The flag, loginName and companyId go in the payload as "e", "u"
     * and "c". The failure log lists loginToken, loginName and the flag, but not companyId.
     */
    public static boolean login(Context context, String loginToken, String loginName, String companyId, boolean z) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            extras.putBoolean("e", z);
            extras.putString("u", loginName);
            extras.putString("c", companyId);
            // true only means a reply came back; no status key in it is checked.
            if (callSandboxAction(String.valueOf(1), loginToken, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "login", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("login", context, loginToken, loginName, Boolean.valueOf(z)), th);
            return false;
        }
    }

    public static boolean logout(Context context) {
        boolean ok = true;
        try {
            // Action 2, sent bare; the reply's contents are not examined.
            if (callSandboxAction(String.valueOf(2), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "logout", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("logout", context), th);
            return false;
        }
    }

    public static void moveFile(Context context, String pkgName, String destPath, String srcPath, Callback callback) {
        try {
            Bundle extras = new Bundle();
            // Same keys as copyFile but action 24. The result is delivered to callback.
            extras.putString("p", destPath);
            extras.putString("o_p", srcPath);
            RemoteCallbackManager.execute(String.valueOf(24), pkgName, extras, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "moveFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("moveFile", context, pkgName, destPath, srcPath, callback), th);
        }
    }

    public static byte[] nativeEncrypt(byte[] input, int offset, int length, boolean increase) {
        try {
            Bundle extras = new Bundle();
            // The whole input array is sent along with offset and length, not a slice. For
            // example, 16 bytes with offset 4 and length 8 ship all 16 bytes plus 4 and 8. The
            // result is "re" bytes, or null for no reply or an error.
            extras.putByteArray("i", input);
            extras.putInt("o", offset);
            extras.putInt("l", length);
            extras.putBoolean("is", increase);
            return callSandboxAction(String.valueOf(104), null, extras).getByteArray("re");
        } catch (Throwable th) {
            Log.e("ControllerApi", "native encrypt file", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("nativeEncrypt", input, Integer.valueOf(offset), Integer.valueOf(length), Boolean.valueOf(increase)), th);
            return null;
        }
    }

    public static boolean quitApp(Context context, String pkgName) {
        boolean ok = true;
        try {
            // Action 7 with the package as argument; true means a reply arrived.
            if (callSandboxAction(String.valueOf(7), pkgName, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "quitApp", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("quitApp", context, pkgName), th);
            return false;
        }
    }

    private static void register() {
        // The null check makes repeat calls do nothing. The receiver is registered through AppEnv
        // with RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered to it, and
        // nothing in this class unregisters it.
        if (sLocalBR == null) {
            sLocalBR = new BroadcastReceiver() {
                static {
                    Covode.recordClassIndex(190662);
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Clears all three version caches so that the next getSoVersion, getSDKVersion
                    // or getShellVersion call fetches again. Other actions are ignored.
                    if ("com.gardatia.emm.action.SDK_UPDATE".equals(intent.getAction())) {
                        ControllerApi.sSoVer = null;
                        ControllerApi.sSdkVer = null;
                        ControllerApi.sShellVer = null;
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.gardatia.emm.action.SDK_UPDATE");
            AppEnv.registerReceiver(AppEnv.getContext(), sLocalBR, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    public static void register(BroadcastReceiver broadcastReceiver, int flag) {
        // The action name is built by appending flag, so flag 3 gives one ending in "CALL_3". A
        // null receiver is skipped. Nothing is recorded here, so the caller must keep the receiver
        // in order to pass it to unregister.
        if (broadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.gardatia.vsa.CALL_" + flag);
            AppEnv.registerReceiver(AppEnv.getContext(), broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }


    /**
     * 移除注册
     *
     * @param callResult 待移除的注册
     * @return 移除注册状态
     */
    public static int removeCtrl(String callResult) {
        try {
            Bundle extras = new Bundle();
            // The registration to drop goes under "rmca" to action 126. The results are the same
            // as addCtrl: "rsca", -1 if it is absent, and -2 on a null reply or an error.
            extras.putString("rmca", callResult);
            return callSandboxAction(String.valueOf(126), null, extras).getInt("rsca", -1);
        } catch (Throwable th) {
            Log.e("ControllerApi", "removeCtrl", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("removeCtrl", callResult), th);
            return -2;
        }
    }

    public static boolean removeCustomAppConfig(Context context) {
        boolean ok = true;
        try {
            // Action 154, sent bare. setCustomConfig writes through 152.
            if (callSandboxAction(String.valueOf(154), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "removeCustomAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("removeCustomAppConfig", context), th);
            return false;
        }
    }

    public static boolean removeGlobalAppConfig(Context context) {
        boolean ok = true;
        try {
            // Action 148, sent bare. setGlobalAppConfig writes through 146.
            if (callSandboxAction(String.valueOf(148), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "removeGlobalAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("removeGlobalAppConfig", context), th);
            return false;
        }
    }

    /**
     * 移除拦截启动的某个包名
     *
     * @param pkgName 包名
     */
    public static boolean removePkgNameFromSandboxList(String pkgName) {
        boolean ok = true;
        try {
            // Unlike the add method, which sends an array payload, the name travels here as the
            // string argument.
            if (callSandboxAction(String.valueOf(133), pkgName, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "removePkgNameFromList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("removePkgNameFromSandboxList", pkgName), th);
            return false;
        }
    }
    /**
     * 重置applock 相关信息配置
     */
    public static void resetAppLockConfig(Context context) {
        // Four separate action 70 calls in order, each result ignored, so one failure does not
        // stop the rest. This first call zeroes "e", writes an empty "k" and sets "s" to 0.
        resetApplockGestureKey(context, true, "", 0);
        // Writes true, the same value getFirstValue returns by default.
        setFirstValue(context, true);
        setFirstValueFP(context, true);
        // Writes "lk_status" false through setLockStatus.
        setLockStatus(context, false);
    }

    /**
     * With resetErrCount true, "e" = 0 is sent in the same action 70 call that sets "k" and "s". "e" is the
     * key that setErrCount writes and getErrCount reads. With resetErrCount false the payload carries no "e".
     */
    public static boolean resetApplockGestureKey(Context context, boolean resetErrCount, String key, int onoff) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            if (resetErrCount) {
                extras.putInt("e", 0);
            }
            // "k" and "s" are sent on every call, so this always overwrites both the gesture key
            // and the on/off state.
            extras.putString("k", key);
            extras.putInt("s", onoff);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "resetApplockGestureKey", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("resetApplockGestureKey", context, Boolean.valueOf(resetErrCount), key, Integer.valueOf(onoff)), th);
            return false;
        }
    }

    public static boolean revertVsaApk(String inApkPath, String outApkPath) {
        try {
            Bundle extras = new Bundle();
            extras.putString("inApk", inApkPath);
            extras.putString("outApk", outApkPath);
            // Success is only that action 171 replied. The failure log records inPath but not
            // outApkPath.
            return callSandboxAction(String.valueOf(171), null, extras) != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "revertVsaApk", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("revertVsaApk", inApkPath), th);
            return false;
        }
    }

    public static void setAllAppsUsage(String pkgName, int bgFg) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("pkgName", pkgName);
            bundle.putInt("bg_fg", bgFg);
            // Action 75 with "pkgName" and "bg_fg". The reply is discarded, and failures go only
            // to LogException.
            callSandboxAction(String.valueOf(75), null, bundle);
        } catch (Throwable th) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setAllAppsUsage", pkgName, Integer.valueOf(bgFg)), th);
        }
    }

    public static boolean setAppStrategy(Context context, String strategy) {
        boolean ok = true;
        try {
            // The strategy is the string argument of action 3 with no payload. The overload below
            // uses the same action and adds a payload.
            if (callSandboxAction(String.valueOf(3), strategy, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setAppStrategy", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setAppStrategy", context, strategy), th);
            return false;
        }
    }

    public static boolean setAppStrategy(Context context, String strategy, String str2, int version) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Same action 3 and argument as the shorter overload, plus str2 under "p" and version
            // under "v".
            extras.putString("p", str2);
            extras.putInt("v", version);
            if (callSandboxAction(String.valueOf(3), strategy, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setAppStrategy2", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setAppStrategy2", context, strategy, str2, Integer.valueOf(version)), th);
            return false;
        }
    }

    public static boolean setApplockGestureKey(Context context, String key) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Sends "k" alone, leaving "e" and "s" out of the payload, unlike
            // resetApplockGestureKey, which always writes "s".
            extras.putString("k", key);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setApplockGestureKey", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setApplockGestureKey", context, key), th);
            return false;
        }
    }

    public static boolean setApplockOnoff(Context context, int onoff) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "s", the value getApplockOnoff reads back from action 69.
            extras.putInt("s", onoff);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setApplockOnoff", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setApplockOnoff", context, Integer.valueOf(onoff)), th);
            return false;
        }
    }

    public static boolean setAppsUsage(String usage) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "usage" through action 74, the key getAppsUsage reads from action 76.
            extras.putString("usage", usage);
            if (callSandboxAction(String.valueOf(74), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setAppsUsage", usage), th);
            return false;
        }
    }

    public static boolean setBlockRule(Context context, String ruleFile) {
        boolean ok = true;
        try {
            // The rule file is the string argument of action 52, with no payload.
            if (callSandboxAction(String.valueOf(52), ruleFile, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setBlockRule", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setBlockRule", context, ruleFile), th);
            return false;
        }
    }

    public static boolean setCertMD5(Context context, Set<String> set) {
        boolean ok = false;
        // A null set returns false before any request is made. Otherwise the set is copied into an
        // ArrayList under "c_m", in the set's iteration order.
        if (set == null) {
            return false;
        }
        try {
            Bundle extras = new Bundle();
            extras.putStringArrayList("c_m", new ArrayList<>(set));
            if (callSandboxAction(String.valueOf(59), null, extras) != null) {
                ok = true;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setCertMD5", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setCertMD5", context, set), th);
            return false;
        }
    }

    public static boolean setClientId(Context context, String clientId) {
        boolean ok = false;
        try {
            Bundle extras = new Bundle();
            extras.putString("s", clientId);
            // On a reply, sClientId is cleared so that getClientId asks action 72 again instead of
            // returning the old id. On failure the cache stays as it was.
            ok = callSandboxAction(String.valueOf(71), null, extras) != null;
            if (ok) {
                sClientId = null;
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "setClientId", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setClientId", context, clientId), th);
        }
        return ok;
    }

    public static boolean setCompanyId(Context context, String companyId) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "c" to action 185, the same key login sends the company id under.
            extras.putString("c", companyId);
            if (callSandboxAction(String.valueOf(185), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setCompanyId", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setCompanyId", context, companyId), th);
            return false;
        }
    }

    public static boolean setCurrentAppStatus(Context context, boolean foreground, String pkgName) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "b" and "p" through action 70. isCurrentAppFg reads "b" back from action 69.
            extras.putBoolean("b", foreground);
            extras.putString("p", pkgName);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setCurrentAppStatus", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setCurrentAppStatus", context, Boolean.valueOf(foreground), pkgName), th);
            return false;
        }
    }

    public static boolean setCustomConfig(Context context, String config) {
        boolean ok = true;
        try {
            // The config string is the argument of action 152. getCustomAppConfig reads it back
            // from action 153 under "custom".
            if (callSandboxAction(String.valueOf(152), config, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setCustomConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setCustomConfig", context, config), th);
            return false;
        }
    }

    public static boolean setEncryptKey(Context context, byte[] key) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // The key bytes go under "extra" to action 29.
            extras.putByteArray("extra", key);
            if (callSandboxAction(String.valueOf(29), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setEncryptKey", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setEncryptKey", context, key), th);
            return false;
        }
    }

    public static boolean setEncryptMode(Context context, String mode) {
        boolean ok = true;
        try {
            // The mode is the string argument of action 47, with no payload.
            if (callSandboxAction(String.valueOf(47), mode, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setEncryptMode", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setEncryptMode", context, mode), th);
            return false;
        }
    }

    public static boolean setEncryptPathList(Context context, int type, ArrayList<String> arrayList) {
        boolean ok = true;
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("g_type", type);
            // A null list is replaced with an empty one so that "g_val" is always present. The
            // failure log includes only context and type, not the list.
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            bundle.putStringArrayList("g_val", arrayList);
            if (callSandboxAction(String.valueOf(181), null, bundle) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setEncryptPathList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setEncryptPathList", context, Integer.valueOf(type)), th);
            return false;
        }
    }

    /**
     * pkgName goes as the second argument and the rest in the payload. Returns "r", which is 0 if
     * absent. Returns -3 for a null reply and -1 on failure.
     */
    public static int setEngineDebug(Context context, int type, String pkgName, int pid, int isActive, String path, String cmd) {
        try {
            Bundle extras = new Bundle();
            extras.putInt("t", type);
            extras.putInt("int_1", pid);
            extras.putInt("int_2", isActive);
            extras.putString("str_1", path);
            extras.putString("str_2", cmd);
            Bundle callSandboxAction = callSandboxAction(String.valueOf(62), pkgName, extras);
            if (callSandboxAction == null) {
                return -3;
            }
            return callSandboxAction.getInt("r");
        } catch (Throwable th) {
            Log.e("ControllerApi", "setEngineDebug", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setEngineDebug", context, Integer.valueOf(type), pkgName, Integer.valueOf(pid), Integer.valueOf(isActive), path, cmd), th);
            return -1;
        }
    }

    public static boolean setErrCount(Context context, int count) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "e", the count getErrCount reads from action 69.
            extras.putInt("e", count);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setErrCount", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setErrCount", context, Integer.valueOf(count)), th);
            return false;
        }
    }

    public static boolean setFirstValue(Context context, boolean first) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "f", the key getFirstValue reads and resetAppLockConfig resets to true.
            extras.putBoolean("f", first);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setFirstValue", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setFirstValue", context, Boolean.valueOf(first)), th);
            return false;
        }
    }

    public static boolean setFirstValueFP(Context context, boolean first) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "fp", the key getFirstValueFP reads and resetAppLockConfig resets to true.
            extras.putBoolean("fp", first);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setFirstValueFP", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setFirstValueFP", context, Boolean.valueOf(first)), th);
            return false;
        }
    }

    public static boolean setGatewayConfig(Context context, String username, String password, String clientConfig, String passwordType) {
        boolean ok = true;
        try {
            Bundle bundle = new Bundle();
            // The four values go under "u", "p", "cc" and "pt" to action 169. clearGatewayConfig
            // uses action 170.
            bundle.putString("u", username);
            bundle.putString("p", password);
            bundle.putString("cc", clientConfig);
            bundle.putString("pt", passwordType);
            if (callSandboxAction(String.valueOf(169), null, bundle) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setGatewayConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setGatewayConfig", context, username, password, clientConfig, passwordType), th);
            return false;
        }
    }

    public static boolean setGlobalAppConfig(Context context, String config) {
        boolean ok = true;
        try {
            // The config is the argument of action 146. getGlobalAppConfig reads "global" from
            // action 147.
            if (callSandboxAction(String.valueOf(146), config, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setGlobalAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setGlobalAppConfig", context, config), th);
            return false;
        }
    }

    public static boolean setKeyFile(String keyFile) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "ekf" through action 140, the key getKeyFile reads from action 139.
            extras.putString("ekf", keyFile);
            if (callSandboxAction(String.valueOf(140), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setKeyFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setKeyFile", keyFile), th);
            return false;
        }
    }

    public static boolean setKeyType(byte[] key, int type) {
        try {
            Bundle extras = new Bundle();
            extras.putByteArray("k", key);
            extras.putInt("t", type);
            // Returns "re", which is false when absent. A null reply throws and also gives false,
            // so the two cannot be told apart.
            return callSandboxAction(String.valueOf(105), null, extras).getBoolean("re");
        } catch (Throwable th) {
            Log.e("ControllerApi", "native encrypt file", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setKeyType", key, Integer.valueOf(type)), th);
            return false;
        }
    }

    public static boolean setKeywordToken(Context context, String token) {
        boolean ok = true;
        try {
            // The token is the string argument of action 51.
            if (callSandboxAction(String.valueOf(51), token, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setKeywordToken", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setKeywordToken", context, token), th);
            return false;
        }
    }

    public static boolean setLastVisitTime(Context context, long time) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes the long "t" through action 70, the value getLastVisitTime reads from action
            // 69.
            extras.putLong("t", time);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setLastVisitTime", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setLastVisitTime", context, Long.valueOf(time)), th);
            return false;
        }
    }

    public static boolean setLocation(Context context, double latitude, double longitude) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Latitude goes under "l" and longitude under "n" to action 43. updateLoaction instead
            // uses "ll"/"lt" and action 138.
            extras.putDouble("l", latitude);
            extras.putDouble("n", longitude);
            if (callSandboxAction(String.valueOf(43), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setLocation", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setLocation", context, Double.valueOf(latitude), Double.valueOf(longitude)), th);
            return false;
        }
    }

    public static boolean setLockMaxErrTimes(Context context, int times) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "m_e_t", the limit getLockMaxErrTimes reads back, with 5 as its default.
            extras.putInt("m_e_t", times);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setLockMaxErrTimes", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setLockMaxErrTimes", context, Integer.valueOf(times)), th);
            return false;
        }
    }

    public static boolean setLockStatus(Context context, boolean locked) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "lk_status". resetAppLockConfig calls this with false.
            extras.putBoolean("lk_status", locked);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setLockStatus", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setLockStatus", context, Boolean.valueOf(locked)), th);
            return false;
        }
    }

    public static boolean setLoggerFlag(Context context, int flag) {
        boolean ok = true;
        try {
            // The flag goes as its decimal string: 5 becomes "5".
            if (callSandboxAction(String.valueOf(58), String.valueOf(flag), null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setLoggerFlag", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setLoggerFlag", context, Integer.valueOf(flag)), th);
            return false;
        }
    }

    public static boolean setLoinName(Bundle bundle) {
        try {
            // The caller's bundle is forwarded as the payload of action 183 and left out of the
            // failure log.
            return callSandboxAction(String.valueOf(183), null, bundle) != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "RecordImpl setLoinName", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("RecordImpl setLoinName"), th);
            return false;
        }
    }

    public static boolean setMosEnv(Context context, String[] strArr, int i) {
        // A request is sent only when strArr is non-null and its length equals i. For example,
        // three strings with i = 3 go out under "q", but with i = 2 the method returns false
        // without contacting the sandbox.
        if (strArr != null) {
            try {
                if (strArr.length == i) {
                    Bundle extras = new Bundle();
                    extras.putStringArray("q", strArr);
                    return callSandboxAction(String.valueOf(121), null, extras) != null;
                }
            } catch (Throwable th) {
                Log.e("ControllerApi", "setVpnConfig", th);
                LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setMosEnv", context, strArr, Integer.valueOf(i)), th);
            }
        }
        return false;
    }

    public static boolean setPermAppLock(String cls, String act) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // "cls" and "act" go to action 120. getPermAppLock reads through action 115 with
            // "key".
            extras.putString("cls", cls);
            extras.putString("act", act);
            if (callSandboxAction(String.valueOf(120), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setPermAppLock", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setPermAppLock", cls, act), th);
            return false;
        }
    }

    public static boolean setProtectAction(Context context, int action) {
        boolean ok = true;
        try {
            // The action is sent as a decimal string argument to action 57.
            if (callSandboxAction(String.valueOf(57), String.valueOf(action), null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setProtectAction", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setProtectAction", context, Integer.valueOf(action)), th);
            return false;
        }
    }

    public static boolean setProtectFlags(Context context, int flags) {
        boolean ok = true;
        try {
            // The flags are sent as a decimal string argument to action 56, so 12 becomes "12".
            if (callSandboxAction(String.valueOf(56), String.valueOf(flags), null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setProtectFlags", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setProtectFlags", context, Integer.valueOf(flags)), th);
            return false;
        }
    }

    public static boolean setRemoteTimeBase(Context context, long time) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes the long under "t" to action 45, a different action from the app-lock "t"
            // written through 70.
            extras.putLong("t", time);
            if (callSandboxAction(String.valueOf(45), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setRemoteTimeBase", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setRemoteTimeBase", context, Long.valueOf(time)), th);
            return false;
        }
    }

    public static boolean setSandboxEnable(Context context, boolean enable) {
        boolean ok = true;
        try {
            // Enable and disable are separate bare actions, 12 and 13. Each returns true only when
            // its reply arrives.
            if (enable) {
                if (callSandboxAction(String.valueOf(12), null, null) == null) {
                    ok = false;
                }
                return ok;
            } else if (callSandboxAction(String.valueOf(13), null, null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setSandboxEnable", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setSandboxEnable", Boolean.valueOf(enable)), th);
            return false;
        }
    }

    public static boolean setSandboxLogin(Context context, boolean isLogin) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "s_login" through the shared app-lock write action 70.
            extras.putBoolean("s_login", isLogin);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setSandboxLogin", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setSandboxLogin", context, Boolean.valueOf(isLogin)), th);
            return false;
        }
    }

    public static void setSvrHolder(Context context, String pkgName, String clsName) {
        try {
            // The package goes under "p" and the class name under "s" to action 17. stopSvrHolder
            // sends the same keys to action 18.
            Bundle extras = new Bundle();
            extras.putString("p", pkgName);
            extras.putString("s", clsName);
            callSandboxAction(String.valueOf(17), null, extras);
        } catch (Throwable th) {
            Log.e("ControllerApi", "setSvrHolder", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setSvrHolder", context, pkgName, clsName), th);
        }
    }

    public static void setToastText(Context context, UUSandboxSdk.Display.ToastType toastType, String text) {
        try {
            Bundle extras = new Bundle();
            // toastType.value goes under "t", so a null toastType throws here. The two toast
            // setters differ only in "n": false here, true in setToastTextByResName.
            extras.putInt("t", toastType.value);
            extras.putString("e", text);
            extras.putBoolean("n", false);
            callSandboxAction(String.valueOf(44), null, extras);
        } catch (Throwable th) {
            Log.e("ControllerApi", "setToastText", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setToastText", context, toastType, text), th);
        }
    }

    public static void setToastTextByResName(Context context, UUSandboxSdk.Display.ToastType toastType, String text) {
        try {
            Bundle extras = new Bundle();
            extras.putInt("t", toastType.value);
            extras.putString("e", text);
            // Same payload as setToastText, except that "n" is true.
            extras.putBoolean("n", true);
            callSandboxAction(String.valueOf(44), null, extras);
        } catch (Throwable th) {
            Log.e("ControllerApi", "setToastTextByResName", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setToastTextByResName", context, toastType, text), th);
        }
    }

    public static boolean setUnlockTime(Context context, int time) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "u", which getUnlockTime reads back with 0 as its default.
            extras.putInt("u", time);
            if (callSandboxAction(String.valueOf(70), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setUnlockTime", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setUnlockTime", context, Integer.valueOf(time)), th);
            return false;
        }
    }

    public static boolean setUrlBlockable(Context context, boolean enable) {
        boolean ok = true;
        try {
            // The mapping is inverted: enable true sends "0" and false sends "1". setUrlLoggable
            // applies the same inversion with action 54.
            if (callSandboxAction(String.valueOf(55), enable ? "0" : "1", null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setUrlBlockable", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setUrlBlockable", context, Boolean.valueOf(enable)), th);
            return false;
        }
    }

    public static boolean setUrlCategory(Context context, ArrayList<String> arrayList) {
        boolean ok = false;
        // A null list returns false before any request. Otherwise the list goes under "b_c" to
        // action 53.
        if (arrayList == null) {
            return false;
        }
        try {
            Bundle extras = new Bundle();
            extras.putStringArrayList("b_c", arrayList);
            if (callSandboxAction(String.valueOf(53), null, extras) != null) {
                ok = true;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setUrlCategory", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setUrlCategory", context, arrayList), th);
            return false;
        }
    }

    public static boolean setUrlLoggable(Context context, boolean enable) {
        boolean ok = true;
        try {
            // true sends "0" and false sends "1", matching setUrlBlockable's inverted form.
            if (callSandboxAction(String.valueOf(54), enable ? "0" : "1", null) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setUrlLoggable", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setUrlLoggable", context, Boolean.valueOf(enable)), th);
            return false;
        }
    }

    public static void setVpn(Context context, String str) {
        try {
            // The string is the argument of action 31. The reply is ignored.
            callSandboxAction(String.valueOf(31), str, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "showVpnDlg", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setVpn", context, str), th);
        }
    }

    public static boolean setVpnConfig(Context context, String username, String password, String type) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Username, password and type go under "u", "p" and "t" to action 67. clearVpnConfig
            // sends "t" to action 68.
            extras.putString("u", username);
            extras.putString("p", password);
            extras.putString("t", type);
            if (callSandboxAction(String.valueOf(67), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setVpnConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setVpnConfig", context, username, password, type), th);
            return false;
        }
    }

    public static boolean setVpnWhiteInfo(Context context, List<String> list) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // The list is cast to ArrayList, so callers must pass an ArrayList or null. Any other
            // List throws ClassCastException, which the method returns as false.
            extras.putStringArrayList("v", (ArrayList) list);
            if (callSandboxAction(String.valueOf(91), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setVpnWhiteInfo", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setVpnWhiteInfo", context, list), th);
            return false;
        }
    }

    public static boolean setWaterMarkInfo(Context context, String name, String userGroup, String phoneNumber) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "n", "u" and "p" through action 86. The three watermark getters each read one
            // of them from action 87.
            extras.putString("n", name);
            extras.putString("u", userGroup);
            extras.putString("p", phoneNumber);
            if (callSandboxAction(String.valueOf(86), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setWaterMarkInfo", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setWaterMarkInfo", context, name, userGroup, phoneNumber), th);
            return false;
        }
    }

    public static boolean setWatermarkText(Context context, String text) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "s" through action 79, while getWatermarkText reads "g" from action 80.
            extras.putString("s", text);
            if (callSandboxAction(String.valueOf(79), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setWatermarkText", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setWatermarkText", context, text), th);
            return false;
        }
    }

    public static boolean setWechatLoginAccount(Context context, String account) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "l_a" through action 92. getWechatLoginAccount reads that key from action 93.
            extras.putString("l_a", account);
            if (callSandboxAction(String.valueOf(92), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setWechatLoginAccount", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setWechatLoginAccount", context, account), th);
            return false;
        }
    }

    public static boolean setWxAllowTempAccess(Context context, boolean allow) {
        boolean ok = true;
        try {
            Bundle extras = new Bundle();
            // Writes "wac_t" through action 162; true means a reply arrived.
            extras.putBoolean("wac_t", allow);
            if (callSandboxAction(String.valueOf(162), null, extras) == null) {
                ok = false;
            }
            return ok;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setWxAllowTempAccess", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("setWxAllowTempAccess", context, Boolean.valueOf(allow)), th);
            return false;
        }
    }

    public static void shortCutApp(Context context, int operType, String pkgName) {
        try {
            Bundle extras = new Bundle();
            // operType goes under "s", and the package is the string argument of action 83. The
            // reply is ignored.
            extras.putInt("s", operType);
            callSandboxAction(String.valueOf(83), pkgName, extras);
        } catch (Throwable th) {
            Log.e("ControllerApi", "shortCutApp", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("shortCutApp", context, Integer.valueOf(operType), pkgName), th);
        }
    }

    public static void startApp(Context context, String pkgName) {
        try {
            // Action 8 with the package as argument. The reply is discarded.
            callSandboxAction(String.valueOf(8), pkgName, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "startApp", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("startApp", context, pkgName), th);
        }
    }

    public static boolean startAppWork(Bundle extras) {
        // Reads "rsa" from the nested result, so a null result and a missing key both give false.
        Bundle startAppWorkWithRet = startAppWorkWithRet(extras);
        if (startAppWorkWithRet != null) {
            return startAppWorkWithRet.getBoolean("rsa", false);
        }
        return false;
    }

    public static int startAppWork2(Bundle bundle) {
        // Returns "rsco" from the nested result, and -2 both when that key is absent and when
        // there is no result.
        Bundle startAppWorkWithRet = startAppWorkWithRet(bundle);
        if (startAppWorkWithRet != null) {
            return startAppWorkWithRet.getInt("rsco", -2);
        }
        return -2;
    }

    /**
     * 启动单次应用调用Api
     */
    public static int startAppWorkForMoment(Bundle extras) {
        // Reads the same "rsco" key as startAppWork2 but uses -1 for both the absent key and the
        // null result.
        Bundle startAppWorkWithRet = startAppWorkWithRet(extras);
        if (startAppWorkWithRet != null) {
            return startAppWorkWithRet.getInt("rsco", -1);
        }
        return -1;
    }

    /**
     * 单次启动带返回数据的API
     */
    public static Bundle startAppWorkWithRet(Bundle extras) {
        try {
            // Returns only the nested "rsad" Bundle of the action 123 reply, or null for no reply,
            // no nested bundle or an error. startAppWork, startAppWork2, startAppWorkForMoment and
            // getWxLoginId all read their results from it.
            Bundle ret = callSandboxAction(String.valueOf(123), null, extras);
            if (ret != null) {
                return ret.getBundle("rsad");
            }
            return null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "startAppWorkWithRet", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("startAppWorkWithRet", extras), th);
            return null;
        }
    }

    public static void stopAllAppSoft() {
        try {
            // Action 116, sent bare; the reply is ignored.
            callSandboxAction(String.valueOf(116), null, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "stopAllAppSoft", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("stopAllAppSoft"), th);
        }
    }

    public static int stopLoactionSimulate() {
        try {
            // Returns "lerr" from action 137, 0 when the key is absent, and -1 for a null reply or
            // an error.
            return callSandboxAction(String.valueOf(137), null, null).getInt("lerr");
        } catch (Throwable th) {
            Log.e("ControllerApi", "stopLoactionSimulate", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("stopLoactionSimulate"), th);
            return -1;
        }
    }

    public static void stopSvrHolder(Context context, String pkgName, String clsName) {
        try {
            Bundle extras = new Bundle();
            // The same "p"/"s" payload as setSvrHolder, sent to action 18.
            extras.putString("p", pkgName);
            extras.putString("s", clsName);
            callSandboxAction(String.valueOf(18), null, extras);
        } catch (Throwable th) {
            Log.e("ControllerApi", "stopSvrHolder", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("stopSvrHolder", context, pkgName, clsName), th);
        }
    }

    public static void uninstallApp(Context context, String pkgName) {
        try {
            // Action 6 with the package as argument. The failure log records only the package.
            callSandboxAction(String.valueOf(6), pkgName, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "uninstallPkg", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("uninstallPkg", pkgName), th);
        }
    }

    public static void unregister(BroadcastReceiver broadcastReceiver) {
        if (broadcastReceiver != null) {
            // Not wrapped in a catch. Context.unregisterReceiver throws IllegalArgumentException
            // to the caller for a receiver that is not registered.
            AppEnv.getContext().unregisterReceiver(broadcastReceiver);
        }
    }

    public static int updateAFMAXCount(Context context, String pkgName) {
        try {
            Bundle extras = new Bundle();
            extras.putString("ur_p", pkgName);
            // Same "ur_p"/"ur_c" keys as getAppUnreadCount but action 145. It returns -3 when the
            // key is absent and 0 for a null reply or an error.
            return callSandboxAction(String.valueOf(145), null, extras).getInt("ur_c", -3);
        } catch (Throwable th) {
            Log.e("ControllerApi", "updateAFMAXCount", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("updateAFMAXCount", context, pkgName), th);
            return 0;
        }
    }

    /**
     * Typed request 179 through callSandboxVSA, so the caller always gets a Bundle.
     */
    public static Bundle updateApopInfo() {
        Bundle bundle = new Bundle();
        bundle.putInt("g_type", 179);
        return callSandboxVSA(bundle);
    }

    public static int updateLoaction(double latitude, double longitude) {
        try {
            Bundle extras = new Bundle();
            // Latitude goes under "ll" and longitude under "lt" to action 138. The result is
            // "lerr", 0 when absent, and -1 for a null reply or an error.
            extras.putDouble("ll", latitude);
            extras.putDouble("lt", longitude);
            return callSandboxAction(String.valueOf(138), null, extras).getInt("lerr");
        } catch (Throwable th) {
            Log.e("ControllerApi", "updateLoaction", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.fetchParams("updateLoaction", Double.valueOf(latitude), Double.valueOf(longitude)), th);
            return -1;
        }
    }
}

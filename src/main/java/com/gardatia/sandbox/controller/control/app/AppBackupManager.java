/*
 * Checks callers and then dispatches backup, restore and file requests sent by other apps.
 * handleAction first verifies the caller's uid/package pair, then that the package name is on a
 * fixed allowlist, then that the SHA-1 of its first signing certificate matches a listed hash.
 * Only after all three checks does it route on the "bundle_key_action" string to one handler. Each
 * handler reads its arguments from the request Bundle and forwards the work to FileActionSender,
 * the native layer or the controller context. It then writes a boolean "bundle_key_result" (or a
 * list or JSON string) into the caller's result Bundle.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.SandboxAppHandler;
import com.gardatia.sandbox.controller.control.app.custom.AppCustomConfigStrategy;
import com.gardatia.sandbox.controller.ntv.NativeCall;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * All members are static and the only fields are constant arrays, so the class keeps no mutable
 * state between calls.
 */
public class AppBackupManager {

    static {
        Covode.recordClassIndex(190950);
    }

    /**
     * Exact package names accepted by isPkgAllowed; matching is whole-string and case-sensitive,
     * so a differently cased or suffixed name is rejected.
     */
    private static final String[] ALLOWED_PKGS = {
            "com.gardatia.remotecontrol.remoteclient",
            "com.gardatia.cloudphone",
            "com.gardatia.ztools"
    };

    /**
     * Uppercase hex SHA-1 digests accepted by isSha1Allowed; entries must stay uppercase with no
     * separators, because getSignSha1 produces exactly that form and the comparison is plain
     * string equality.
     */
    private static final String[] ALLOWED_SHA1S = {
            "6459CE12C3CA523052113252E20D938DBF1FF024",
            "7D5D6015614DC1FB69287BFC15A7F33F86B68E29",
            "461B561801981659A8F2FCA474828EC39C094757",
            "D33E324933C42BA9C37676CC65C13012B012A008",
            "41791C9B8FAF15E1ACD5AAF59210FD42467D8277"
    };

    /**
     * Hashes only the first certificate in PackageInfo.signatures, so a package signed with
     * several certificates is judged by signatures[0] alone. Any failure, such as the package not
     * being installed or the signature array being empty, is caught and yields the empty string.
     */
    private static String getSignSha1(Context context, String sourcePackage) {
        String sres = "";
        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo pinfo = pm.getPackageInfo(sourcePackage, PackageManager.GET_SIGNATURES);
            MessageDigest dig = MessageDigest.getInstance("SHA1");
            Signature[] signatures = pinfo.signatures;
            dig.update(signatures[0].toByteArray());
            final byte[] digest = dig.digest();
            // Two hex characters per digest byte, so a 20-byte SHA-1 gives a 40-character string.
            int bufStrLen = digest.length * 2;
            StringBuilder buf = new StringBuilder(bufStrLen);
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 before formatting;
                // without it Integer.toString would give "-1" instead of "ff".
                String hex = Integer.toString(digest[i] & 0xFF, 16);
                // Pad single digits so every byte takes two characters: byte 0x0A formats as "a"
                // and becomes "0a", keeping the string aligned with the listed hashes.
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                buf.append(hex);
            }
            sres = buf.toString();
            // Uppercasing matches the form of ALLOWED_SHA1S, so "0a" becomes "0A".
            sres = sres.toUpperCase();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return sres;
    }

    /**
     * The checks run cheapest first and each has its own code, so a caller can tell which one
     * failed: -21 when AppEnv.checkPackage rejects the uid/package pair, -22 when the package is
     * not allowlisted, -23 when the signature hash is not listed. After the checks, an empty
     * action, an unknown action or any exception here returns -100. Otherwise the chosen handler's
     * code is returned unchanged.
     */
    public static int handleAction(Context context, int uid, String pkgName, Bundle bundle, Bundle result) {
        try {
            boolean ret = AppEnv.checkPackage(uid, pkgName);
            if (!ret) {
                return -21;
            }
            ret = isPkgAllowed(pkgName);
            if (!ret) {
                return -22;
            }
            ret = isSha1Allowed(context, pkgName);
            if (!ret) {
                return -23;
            }

            // A missing key falls back to "", which is treated the same as an explicitly empty
            // action.
            String action = bundle.getString("bundle_key_action", "");
            if (TextUtils.isEmpty(action)) {
                return -100;
            }

            if ("action_restore_key_file".equals(action)) {
                return handleRestoreKey(bundle, result);
            } else if ("action_clear_app_data".equals(action)) {
                return handleClearAppData(bundle, result);
            } else if ("action_get_vsa_applist".equals(action)) {
                // Only the result bundle is passed, since listing apps needs no arguments from the
                // request.
                return handleGetVsaAppList(result);
            } else if ("action_del_file".equals(action)) {
                return handleDeleteFile(bundle, result);
            } else if ("action_copy_file".equals(action)) {
                return handleCopyFile(bundle, result);
            } else if ("action_backup_app_data".equals(action)) {
                return handleBackupAppData(bundle, result);
            } else if ("action_restore_app_data".equals(action)) {
                return handleRestoreAppData(bundle, result);
            } else if ("action_backup_key_file".equals(action)) {
                return handleBackupKey(bundle, result);
            } else if ("action_quit_app".equals(action)) {
                // The fixed tag string is passed through to FileActionSender.stopApp together with
                // the package name.
                return handleQuitApp(bundle, result, "app_backup_action_quit_app");
            } else if ("action_get_vsa_appinfo".equals(action)) {
                return handleGetVsaAppIno(bundle, result);
            } else if ("action_get_app_perm".equals(action)) {
                return handleGetAppPerm(bundle, result);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Reached for unrecognised actions and for anything thrown above.
        return -100;
    }

    /**
     * The FileActionSender-based handlers share one pattern: -100 if a required string is missing
     * or empty or anything throws, otherwise 0 with the sender's boolean outcome in
     * "bundle_key_result". A return of 0 therefore means the request was well-formed and sent, not
     * that the operation succeeded.
     */
    private static int handleBackupAppData(Bundle bundle, Bundle result) {
        int ret = -100;
        try {
            String pkgName = bundle.getString("bundle_key_pkg_name", "");
            // The archive path is read from the destination key, the same key handleRestoreAppData
            // reads its archive path from.
            String srcPath = bundle.getString("bundle_key_dest_file_path", "");

            if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(srcPath)) {
                return ret;
            }

            boolean succ = FileActionSender.sendBackupData(pkgName, srcPath);
            result.putBoolean("bundle_key_result", succ);
            ret = 0;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return ret;
    }

    /**
     * Gets a file path from NativeCall.y using the current login token and copies that file to the
     * caller-supplied path. An empty native path or a failed copy leaves "bundle_key_result" false
     * while the method still returns 0.
     */
    private static int handleBackupKey(Bundle bundle, Bundle result) {
        int ret = -100;
        try {
            String srcFilePath = bundle.getString("bundle_key_dest_file_path", "");
            if (TextUtils.isEmpty(srcFilePath)) {
                return ret;
            }

            String token = ControllerContext.getCtrl().getLoginManager().getToken();
            String keyFilePath = NativeCall.y(token);

            boolean succ = false;
            if (!TextUtils.isEmpty(keyFilePath)) {
                // The inner try separates a copy failure (result false, return 0) from an earlier
                // failure, such as reading the token, which returns -100 with no result written.
                try {
                    FileUtils2.copyFile(new File(keyFilePath), new File(srcFilePath));
                    succ = true;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            result.putBoolean("bundle_key_result", succ);
            ret = 0;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return ret;
    }

    private static int handleClearAppData(Bundle bundle, Bundle result) {
        int ret = -100;
        try {
            String pkg = bundle.getString("bundle_key_pkg_name", "");
            if (TextUtils.isEmpty(pkg)) {
                return ret;
            }
            boolean succ = FileActionSender.sendErase(pkg, true);
            result.putBoolean("bundle_key_result", succ);
            ret = 0;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return ret;
    }

    /**
     * All three of package, source and destination must be non-empty; the paths are forwarded as
     * given, with no checking or resolution here.
     */
    private static int handleCopyFile(Bundle bundle, Bundle result) {
        int ret = -100;
        try {
            String pkgName = bundle.getString("bundle_key_pkg_name", "");
            String scrPath = bundle.getString("bundle_key_src_file_path", "");
            String dstPath = bundle.getString("bundle_key_dest_file_path", "");

            if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(scrPath) || TextUtils.isEmpty(dstPath)) {
                return ret;
            }

            boolean succ = FileActionSender.sendCopy(pkgName, scrPath, dstPath);
            result.putBoolean("bundle_key_result", succ);
            ret = 0;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return ret;
    }

    private static int handleDeleteFile(Bundle bundle, Bundle result) {
        int ret = -100;
        try {
            String pkgName = bundle.getString("bundle_key_pkg_name", "");
            // The file to delete is read from the source-path key, not the destination key used by
            // the backup handlers.
            String filePath = bundle.getString("bundle_key_src_file_path", "");

            if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(filePath)) {
                return ret;
            }

            boolean succ = FileActionSender.sendDelete(pkgName, filePath);
            result.putBoolean("bundle_key_result", succ);
            ret = 0;
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return ret;
    }

    /**
     * Builds the JSON object {"permission":P} or {"permission":P,"custom":C} from the sandbox
     * permission object and the optional custom config, and stores it under
     * "bundle_key_permission". Returns 0 whenever the package name is present and nothing throws,
     * even if no permission data was obtained; that case shows up only as a false
     * "bundle_key_result".
     */
    private static int handleGetAppPerm(Bundle bundle, Bundle result) {
        try {
            String pkgName = bundle.getString("bundle_key_pkg_name", "");
            if (TextUtils.isEmpty(pkgName)) {
                return -100;
            }

            ControllerContext context = ControllerContext.getCtrl();

            SandboxAppHandler.StartResult startResult = null;
            // When the user is not logged in, getPermission is never called, startResult stays
            // null and the result becomes false.
            if (context.getLoginManager().checkLogin()) {
                startResult = SandboxAppHandler.getPermission(context, pkgName);
            }

            String permission = null;
            if (startResult != null && startResult.sp != null) {
                permission = startResult.sp.writeJson().toString();
            }
            // Both JSON pieces are appended verbatim, so they must already be valid JSON values;
            // the builder adds only the braces, the keys and a comma.
            if (TextUtils.isEmpty(permission)) {
                result.putBoolean("bundle_key_result", false);
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append("{");
                builder.append("\"permission\":");
                builder.append(permission);

                AppCustomConfigStrategy config = ControllerContext.getCtrl().getSandboxAppCustomConfigManager().getCustomConfig();
                String custom = null;
                if (config != null) {
                    custom = config.toJsonString();
                }

                // The custom key is left out entirely rather than written as null: with permission
                // {"a":1} and no config, the output is {"permission":{"a":1}}.
                if (!TextUtils.isEmpty(custom)) {
                    builder.append(",");
                    builder.append("\"custom\":");
                    builder.append(custom);
                }
                builder.append("}");

                String result_json = builder.toString();

                Log.e("jdoe", "handleGetAppPerm: " + result_json);

                result.putBoolean("bundle_key_result", true);
                result.putString("bundle_key_permission", result_json);
            }
            return 0;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return -100;
    }

    /**
     * Reports only whether the app-info request was sent; no app details are put into the result
     * bundle here.
     */
    private static int handleGetVsaAppIno(Bundle bundle, final Bundle result) {
        int ret = -100;
        try {
            String pkg = bundle.getString("bundle_key_pkg_name", "");
            if (TextUtils.isEmpty(pkg)) {
                return ret;
            }

            boolean res = FileActionSender.sendGetAppInfo(pkg);
            result.putBoolean("bundle_key_result", res);
            ret = 0;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return ret;
    }

    /**
     * The parameter is the caller's result bundle, which receives the sandbox app list for the
     * configured client id under "bundle_key_vsa_list".
     */
    private static int handleGetVsaAppList(Bundle bundle) {
        int ret = -100;
        try {
            ControllerContext context = ControllerContext.getCtrl();
            String clientId = context.getSandboxCfgManager().getClientId();
            ArrayList<String> items = SandboxAppManager.getAppList(clientId);
            bundle.putStringArrayList("bundle_key_vsa_list", items);
            ret = 0;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return ret;
    }

    private static int handleQuitApp(Bundle bundle, Bundle result, String action) {
        int ret = -100;
        try {
            String pkgName = bundle.getString("bundle_key_pkg_name", "");
            if (TextUtils.isEmpty(pkgName)) {
                return ret;
            }
            boolean succ = FileActionSender.stopApp(pkgName, action);
            result.putBoolean("bundle_key_result", succ);
            ret = 0;
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return ret;
    }

    private static int handleRestoreAppData(Bundle bundle, Bundle result) {
        int ret = -100;
        try {
            String pkgName = bundle.getString("bundle_key_pkg_name", "");
            String srcPath = bundle.getString("bundle_key_dest_file_path", "");

            if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(srcPath)) {
                return ret;
            }

            boolean succ = FileActionSender.sendRestoreData(pkgName, srcPath);
            result.putBoolean("bundle_key_result", succ);
            ret = 0;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return ret;
    }

    /**
     * Passes the caller's key file path and the login token to NativeCall.z. A native return of 0
     * is reported as true and any other value as false, while the method itself returns 0.
     */
    private static int handleRestoreKey(Bundle bundle, Bundle result) {
        int ret = -100;
        try {
            String keyPath = bundle.getString("bundle_key_dest_file_path", "");
            if (TextUtils.isEmpty(keyPath)) {
                return ret;
            }

            ControllerContext context = ControllerContext.getCtrl();
            String token = context.getLoginManager().getToken();
            int res = NativeCall.z(token, keyPath);
            result.putBoolean("bundle_key_result", res == 0);
            ret = 0;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return ret;
    }

    /**
     * Linear scan over the allowed names; TextUtils.equals also accepts a null callingPkg, which
     * simply matches nothing.
     */
    private static boolean isPkgAllowed(String callingPkg) {
        boolean allow = false;
        for (String pkg : ALLOWED_PKGS) {
            if (TextUtils.equals(pkg, callingPkg)) {
                allow = true;
                break;
            }
        }
        return allow;
    }

    /**
     * A package whose hash could not be computed gets "" from getSignSha1, which equals none of
     * the 40-character entries, so it is rejected.
     */
    private static boolean isSha1Allowed(Context context, String callingPkg) {
        String sha1 = getSignSha1(context, callingPkg);
        boolean allow = false;
        for (String s : ALLOWED_SHA1S) {
            if (TextUtils.equals(s, sha1)) {
                allow = true;
                break;
            }
        }
        return allow;
    }

    /**
     * Starts a fixed no-display activity class inside the given package. FLAG_ACTIVITY_NEW_TASK
     * lets the start work from the context returned by AppEnv.getContext(), which need not be an
     * Activity. Failures such as the activity not existing are caught and only printed.
     */
    public static void startVsaProcess(String pkg) {
        try {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(pkg, "com.gardatia.wrapper.model.activity.ZNoDisplayActivity");
            intent.setComponent(componentName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppEnv.getContext().startActivity(intent);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}

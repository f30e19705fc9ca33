/*
 * Serves app-lock commands that arrive as Bundles. handleActionUU answers numbered actions that
 * read or update lock state held by AppLockConfig, ModuleAppLock and CurrentAppLockController,
 * while handleAction serves a calling process identified by pid and package and chooses its work
 * by the lock_type value. Fingerprint checks are tied to that caller: lock_type 6 stores its pid
 * and package, startFingerCheck reports each step and every authentication callback back through
 * sendToApp, and stopFingerCheck cancels the request and clears the target. sendToApp sends
 * nothing while no valid target is stored, so results after reset are dropped.
 */
package com.gardatia.sandbox.applock;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.applock.common.FingerprintUtil;
import com.gardatia.sandbox.controller.api.InvokeUtils;
import com.gardatia.sandbox.controller.api.UUSandboxLog;

public class AppLockManager {
    private static final String TAG = AppLockManager.class.getSimpleName();
    /**
     * Together with sTargetPackageName this names the process that asked for fingerprint checking;
     * both are set only by lock_type 6 and cleared by reset.
     */
    private static int sTargetPid=0;
    private static String sTargetPackageName = null;
    /**
     * Non-null only from a started authentication until stopFingerCheck cancels it.
     */
    private static CancellationSignal cancellationSignal = null;

    static {
        Covode.recordClassIndex(190741);
    }

    private static boolean isValid() {
        // A target counts only when the pid is positive and the package name is non-empty, so
        // after reset every sendToApp call is ignored.
        return sTargetPid>0 && !TextUtils.isEmpty(sTargetPackageName);
    }

    private static void reset() {
        sTargetPid = 0;
        sTargetPackageName = null;
    }

    private static void startFingerCheck() {
        // Nothing runs without a target, since every outcome is reported to it.
        if (!isValid()) return;

        try {
            FingerprintManager fingerprintManager = (FingerprintManager)AppEnv.getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            InvokeUtils.invokeSyncFun0("/Plugin/hookFingerprintManager");
            // Preconditions are checked in the order hardware, secure keyguard, enrolled
            // fingerprints; the first that fails is reported under its own method name and
            // authentication is not started.
            if (!fingerprintManager.isHardwareDetected()) {
                sendToApp(new Intent().putExtra("finger-method", "onNotSupport"));
                return;
            }
            KeyguardManager keyguardManager = (KeyguardManager) AppEnv.getContext()
                    .getSystemService(Context.KEYGUARD_SERVICE);
            if (!keyguardManager.isKeyguardSecure()) {
                sendToApp(new Intent().putExtra("finger-method", "onNotSecured"));
                return;
            }

            if (!fingerprintManager.hasEnrolledFingerprints()) {
                sendToApp(new Intent().putExtra("finger-method", "onNotEnrollFingerprints"));
                return;
            }

            sendToApp(new Intent().putExtra("finger-method", "onAuthenticationStart"));
            // The new signal is kept in the static field so stopFingerCheck can cancel this
            // request; authenticate is called with no crypto object, flags 0 and no handler.
            cancellationSignal = new CancellationSignal();
            // Each callback only forwards its event to the target, adding the code and message for
            // error and help events; none of them changes state here.
            fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    sendToApp(new Intent().putExtra("finger-method", "onAuthenticationError").putExtra("finger-errcode", errMsgId).putExtra("finger-errmsg", errString));
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    sendToApp(new Intent().putExtra("finger-method", "onAuthenticationSucceeded"));
                }

                @Override
                public void onAuthenticationFailed() {
                    sendToApp(new Intent().putExtra("finger-method", "onAuthenticationFailed"));
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    sendToApp(new Intent().putExtra("finger-method", "onAuthenticationHelp").putExtra("finger-errcode", helpMsgId).putExtra("finger-errmsg", helpString));
                }
            }, null);
        }
        catch (Throwable t) {
            // A throwable anywhere in the sequence is logged and the target receives no further
            // message.
            UUSandboxLog.e(TAG, t);
        }
    }

    /**
     * 反注册 指纹回调
     */
    private static void stopFingerCheck() {
        // Cancel first, then notify while the target is still stored, then reset; resetting
        // earlier would make isValid false and drop the stopFingerCheck message.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }

        if (isValid()) {
            sendToApp(new Intent().putExtra("finger-method", "stopFingerCheck"));
        }

        reset();
    }

    /**
     * 组装好锁状态消息 广播出去
     */
    private static void sendBroadCast(Context context, int setType, int verifyType, int lockStatus) {
        try {
            // The intent is limited to this app's package through setPackage and carries the three
            // values as int extras.
            Intent intent = new Intent("com.gardatia.app.lock.action");
            intent.setPackage(AppEnv.getPackageName());
            intent.putExtra("setType", setType);
            intent.putExtra("verifyType", verifyType);
            intent.putExtra("lockStatus", lockStatus);
            context.sendBroadcast(intent);
        }
        catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  下方是静态协议处理，可理解为主要方法 暴露
    ///////////////////////////////////////////////////////////////////////////
    /**
     * @param action   命令字
     * @param data     send过来的Bundle
     * @return 返回的Bundle
     */
    public static Bundle handleActionUU(int action, Bundle data) {
        // Unknown actions and the write-only actions return this empty reply; only action 12
        // returns a different Bundle.
        Bundle reply = new Bundle();


        switch (action) {
            case 11:
                reply.putString("lock_pwd", AppLockConfig.getAppLockGesPass());
                break;
            case 13:
                /**
                 * 更新针对uu app某些沙盒内应用的配置和状态
                 */
                ModuleAppLock.setApplockConfig(data);
                break;
            case 12:
                // With no data or no "uu_pkg" string the module-wide config is returned; otherwise
                // the config for that package comes from CurrentAppLockController.
                final String pkgNameInner = null == data ? null : data.getString("uu_pkg", null);

                return (null == pkgNameInner) ? ModuleAppLock.getAppLockConfig() : CurrentAppLockController.getAppLockConfig(pkgNameInner);
            case 15:
                // Actions 15, 14 and 16 read from data directly, so they require a non-null
                // Bundle.
                CurrentAppLockController.getInstance().setScreenOff(data.getBoolean("lock_is_screen_on"));
                break;
            case 14:
                boolean isLogSbox = data.getBoolean("lock_is_login");
                AppLockConfig.setSandboxLogin(isLogSbox);
                // Clearing the login state also removes the controller's flag file; setting it to
                // true touches no file.
                if (!isLogSbox) {
                    CurrentAppLockController.getInstance().deleteFlagFile();
                }
                break;
            case 16:
                boolean appStatus = data.getBoolean("lock_is_fg");
                String uuPkg = data.getString("uu_pkg");
                AppLockConfig.setAppStatus(appStatus);
                AppLockConfig.setAppPkgName(uuPkg);
                break;
        }



        return reply;
    }



    /**
     * @param pkgNameInner  目标调用受保护app、FILE_VIEWER之类的包名
     * @param data     send过来的Bundle
     * @return 始终为0
     */
    public static int handleAction(int pid, String pkgNameInner, Bundle data, Bundle result) {
        // A missing lock_type reads as 0, which falls to the default case and changes nothing.
        final int type = data.getInt("lock_type");

        switch (type) {
            case 1:
                // get app lock configuration
                result.putInt("lock_open", AppLockConfig.isAppLockOpen());
                // This is the one shared visit time, because per-package recording is off in
                // AppLockConfig.
                result.putLong("lock_time", AppLockConfig.getLastSandboxAppVisitTime(pkgNameInner));
                result.putInt("lock_errcnt", AppLockConfig.getErrCount());
                result.putString("lock_pwd", AppLockConfig.getAppLockGesPass());
                result.putInt("lock_digital_errcnt", AppLockConfig.getDigitalErrCount());
                result.putString("lock_digital_pwd", AppLockConfig.getAppLockDigitalPass());

                result.putInt("lock_ul_time", AppLockConfig.getUnlockTime(pkgNameInner));

                result.putBoolean("lock_app_s", AppLockConfig.getAppStatus());
                result.putString("lock_app_pkg", AppLockConfig.getAppPkgName());

                // Fingerprint availability is computed now for the current context, not read from
                // stored preferences.
                result.putBoolean("lock_use_fp", FingerprintUtil.canUseFP(AppEnv.getContext()));

                result.putBoolean("lock_lock_status", AppLockConfig.getLockStatus());
                result.putInt("lock_max_err_times", AppLockConfig.getMaxErrTimes());
                result.putInt("lock_def_type", AppLockConfig.getDefaultLockType());
                break;

            case 2:
                // set app lock configuration
                AppLockConfig.setAppLockOpen(data.getInt("lock_open"));
                break;

            case 3:
                // get last visit time of sandbox app
                result.putLong("lock_time", AppLockConfig.getLastSandboxAppVisitTime(pkgNameInner));
                break;

            case 4:
                // set last visit time of sandbox app
                AppLockConfig.setLastSandboxAppVisitTime(pkgNameInner, data.getLong("lock_time"));
                break;
            /**
             * 设置 错误次数
             */
            case 5:
                AppLockConfig.setErrCount(data.getInt("lock_errcnt"));
                break;
            /**
             * 用户输入框错误次数
             */
            case 10:
                AppLockConfig.setDigitalErrCount(data.getInt("lock_digital_errcnt"));
                break;
            /**
             * 注册指纹回调
             */
            case 6:
                // Fingerprint checking needs API 23 (M) or later; below that the caller only gets
                // lock_spt false and no target is stored.
                if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                    result.putBoolean("lock_spt", true);
                    // The target is stored before startFingerCheck so that its first messages,
                    // including the start notice, reach this caller.
                    sTargetPid = pid;
                    sTargetPackageName = pkgNameInner;
                    startFingerCheck();
                } else {
                    result.putBoolean("lock_spt", false);
                }
                break;
            /**
             * 反注册 指纹回调
             */
            case 7:
                stopFingerCheck();
                break;
            /**
             * 打开 设置页面
             */
            case 8:
                InvokeUtils.invokeSyncFun0("/Plugin/launchSettingAct");
                break;
            /**
             * 保存锁状态，解锁时广播
             */
            case 9:
                // The value is saved first; broadcastLockStatus then sends a broadcast only when
                // it is false.
                boolean lockStatus = data.getBoolean("lock_lock_status");
                AppLockConfig.setLockStatus(lockStatus);
                broadcastLockStatus(lockStatus);
                break;
            default:
                break;

        }
        return 0;
    }

    public static void broadcastLockStatus(boolean lockStatus) {
        // true returns without action; false sends setType 2, verifyType -1 and lockStatus 102.
        if (lockStatus) {
            return;
        } else {
            sendBroadCast(AppEnv.getContext(), 2, -1, 102);
        }

    }

    /**
     * 数据返回
     */
    public static void sendToApp(Intent data) {
        // Delivery goes through the "/Plugin/sendToApp" route to the stored package and pid; with
        // no valid target the intent is dropped silently.
        if (!isValid()) {
            return;
        }
        InvokeUtils.invokeSyncFun3("/Plugin/sendToApp",
                "intent", data, "pkg", sTargetPackageName, "pid", sTargetPid);
    }
}

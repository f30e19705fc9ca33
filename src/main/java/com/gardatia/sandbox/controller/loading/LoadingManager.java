/*
 * Coordinates sandbox startup so other threads wait for it: stateCheck raises a lock flag in the
 * controller process, syncCheck blocks callers for up to ten seconds, and launch runs loading,
 * then always clears the flag and wakes waiters. A nonzero loading code shows a failure toast and
 * ends the process; with bit 0 of the flag set, a successful load also stops or kills sandboxed
 * apps.
 */
package com.gardatia.sandbox.controller.loading;

import android.content.Context;
import android.widget.Toast;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.assets.SandboxUpdater;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.a.c;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;

/**
 * 记录启动状态,防止并发启动
 */
@SuppressWarnings("ALL")
public class LoadingManager {
    private static final String TAG = LoadingManager.class.getSimpleName();

    /**
     * Set by stateCheck and cleared by syncNotify; volatile so the unlocked check in syncCheck
     * sees the latest value.
     */
    private static volatile boolean isLocking = false;
    private final static Object objLock = new Object();

    static {
        Covode.recordClassIndex(191270);
    }


    /**
     * Shows the failure message formatted with retCode, then exits with status 0 in finally, so
     * the process ends even if the resource lookup or toast throws; the exit status does not carry
     * retCode.
     */
    private static void autoQuit(Context act, int retCode) {

        try {
            String msg =  String.format(act.getResources().getString(R.string.loading_fail_quit), retCode);

            ToastUtil.showToast(act, msg, Toast.LENGTH_SHORT);
        } catch ( Throwable e ) {
            e.printStackTrace();
        } finally {
            exitProcess(0);
        }
    }

    /**
     * AOP切面日志
     *
     * @param statusCode 当前退出码
     */
    static public void exitProcess(int statusCode) {
        // Created but never thrown, so the log records the stack of whoever requested the exit
        // before System.exit ends the process.
        Exception e = new Exception("SelfKill log System.exit called,status = " + statusCode);
        c.a("com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-library", "LoadingManager", "46");
        Log.e("SelfKillAddLog",e);
        System.exit(statusCode);
    }

    /**
     * An exception from loading leaves loadingRet at -9, so a throw counts as a failure and leads
     * to autoQuit. syncNotify runs first in finally, so waiters are released before the process
     * may exit.
     */
    public static void launch(Context act, int flag) {
        int loadingRet = -9;
        try {
            loadingRet = loading(flag);
        } catch ( Throwable e ) {
            e.printStackTrace();
        } finally {
            syncNotify();
        }

        if ( loadingRet != 0 ) {
            autoQuit(act, loadingRet);
        }
    }

    private static int loading(int flag) throws Exception {
        // Bit 0 requests a soft quit: flag 3 sets it, flag 2 does not. Library version support is
        // read before init runs.
        boolean bSoftQuit = (flag & 1) != 0;
        boolean supportSoftQuit = false;

        if ( bSoftQuit ) {
            int oldVer = SandboxUpdater.getLibPatchVersion();
            supportSoftQuit = SandboxUpdater.isLibVersionSupported();
            UUSandboxLog.info(TAG, "EngineManager::export oldVer: " + oldVer + ";supportSoftQuit:" + supportSoftQuit );
        }
        int loadingRet = LoadingConfig.instance().init();
        UUSandboxLog.info(TAG, "Load-ing: " + loadingRet);

        if ( loadingRet == 0 ) {

            if ( bSoftQuit) {

                // When isModeMbsSdk or isModeSelfControl holds, no apps are stopped. Otherwise a
                // supported library version uses stopAllAppSoft, and an unsupported one falls back
                // to killAllApp.
                boolean bStop = AppEnv.isModeMbsSdk() || AppEnv.isModeSelfControl() ;
                if ( supportSoftQuit ) {
                    if ( !bStop ) {
                        UUSandboxLog.info(TAG, "Load-ing: stopAllAppSoft ");
                        SandboxAppManager.stopAllAppSoft(AppEnv.getContext(), "loading: stopAllAppSoft");
                    } else {
                        UUSandboxLog.info(TAG, "Load-ing: stopAllAppSoft no need killApp ");
                    }
                } else {
                    if ( !bStop ) {
                        UUSandboxLog.info(TAG, "Load-ing: killAllApp ");
                        SandboxAppManager.killAllApp(AppEnv.getContext(), "loading: killAllApp");
                    } else {
                        UUSandboxLog.info(TAG, "Load-ing: killAllApp no need killApp ");
                    }
                }
            }
        }

        return loadingRet;
    }


    /**
     * Returns 0 outside the controller process. Inside it, it sets isLocking and returns 2, or 3
     * when SandboxUpdater reports that a timestamp update is needed. The flag stays set until
     * launch calls syncNotify, so without a later launch, syncCheck callers wait out the full
     * timeout.
     */
    public static int stateCheck() {
        int state = 0;
        try {
            if ( AppEnv.isSandboxCtrlProcess() ) {
                isLocking = true;

                state = 2;

                if ( SandboxUpdater.needsTimestampUpdate() ) {
                    state = 3;
                }
            }

        } catch ( Throwable e ) {
            e.printStackTrace();
        }
        return state;
    }

    public static void syncCheck() {
        // The unlocked read is a fast path; the flag is checked again under the lock, so a notify
        // that lands between the two checks does not cause a needless wait.
        if ( isLocking ) {
            synchronized (objLock) {
                try {
                    if ( isLocking ) {
                        // The wait is bounded at 10000 ms, so callers continue after ten seconds
                        // even if launch never runs.
                        objLock.wait(10000);
                    }
                } catch ( Throwable e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void syncNotify() {
        synchronized (objLock) {
            try {
                // The flag is cleared under the same lock the waiters use, so a waiter that checks
                // afterwards sees false.
                isLocking = false;
                objLock.notifyAll();
            } catch ( Throwable e ) {
                e.printStackTrace();
            }
        }
    }


}

/*
 * Registers, once per process, a non-exported receiver that ends the process when the SDK exit
 * action arrives. The static field both holds the receiver and marks registration as done. The
 * handler logs, then calls exitWithLog, which records a stack trace and calls System.exit with
 * status 0.
 */
package com.gardatia.sandbox.controller.control.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.a.c;

public class SdkQuitReceiver {
    /**
     * Null until register runs; once it is set, later register calls return at once.
     */
    private static BroadcastReceiver sLocalBR;

    // Logs the self-kill before terminating the process.
    private static void exitWithLog(int status) {
        // Created only to capture a stack trace of the exit path for Log.e; it is never thrown.
        Exception e = new Exception("SelfKill log System.exit called,status = " + status);
        c.a("com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-library", "SdkQuitReceiver$1", "46");
        Log.e("SelfKillAddLog", e);
        System.exit(status);
    }

    public static void register() {
        if (sLocalBR != null) {
            return;
        }

        sLocalBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.gardatia.emm.action.SDK_PROCESS_EXIT".equals(intent.getAction())) {
                    UUSandboxLog.a("SdkQuitReceiver", "quit self");
                    // If System.exit throws, for instance a SecurityException, the error is logged
                    // and the process keeps running.
                    try {
                        exitWithLog(0);
                    } catch (Throwable e) {
                        UUSandboxLog.a("SdkQuitReceiver", e);
                    }
                }
            }
        };

        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("com.gardatia.emm.action.SDK_PROCESS_EXIT");
        // RECEIVER_NOT_EXPORTED means broadcasts from other apps do not reach this receiver.
        AppEnv.registerReceiver(AppEnv.getContext(), sLocalBR, localFilter, Context.RECEIVER_NOT_EXPORTED);
    }
}

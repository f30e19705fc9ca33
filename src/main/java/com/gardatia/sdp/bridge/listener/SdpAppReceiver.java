/*
 * Listens for package install, removal and replacement broadcasts and passes each removed package
 * name to the UUSdpClient instance for its uninstall list. A single receiver is kept in the static
 * field. registerScreenReceiver creates and registers it only while the field is null, and
 * unRegisterScreenReceiver unregisters it and clears the field, so a second register before an
 * unregister does nothing.
 */
package com.gardatia.sdp.bridge.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.log.ZZLog;

import me.ele.lancet.base.annotations.Skip;

public class SdpAppReceiver extends BroadcastReceiver {
    private static final String TAG = "SDPReceiver";
    public static SdpAppReceiver sdpAPPReceiver;

    static {
        Covode.recordClassIndex(191887);
    }

    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent registerReceiverSafely(
            Context ctx, BroadcastReceiver receiver, IntentFilter filter) {
        // If registerReceiver throws and the optimizer's fixedOpen() returns false, the original
        // exception propagates. Otherwise registration is retried through the optimizer, and its
        // result is returned.
        try {
            return ctx.registerReceiver(receiver, filter);
        } catch (Exception e) {
            if (!com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e;
            }
        }

        return com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
    }
    public static void registerScreenReceiver(Context context) {
        //注册应用安装、卸载广播监听器
        if (sdpAPPReceiver == null) {
            Log.e(TAG, "registerScreenReceiver SdpAppReceiver");
            // The field is set before registering, so even if registration fails below it stays
            // non-null, and later calls return without trying again until unRegisterScreenReceiver
            // clears it.
            sdpAPPReceiver = new SdpAppReceiver();
            // 注册广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addAction("android.intent.action.PACKAGE_REPLACED");

            // 注意要注册此 data，否则无法收到 replace 的回调
            filter.addDataScheme("package");
            filter.setPriority(Integer.MAX_VALUE);
            try {
                registerReceiverSafely(context, sdpAPPReceiver, filter);
            } catch (Exception e) {
                Log.e(TAG, "registerScreenReceiver SdpAppReceiver error");
                e.printStackTrace();
            }
        }
    }
    /**
     * 反注册应用监听器
     */
    public static void unRegisterScreenReceiver(Context context) {
        if (null == sdpAPPReceiver) {
            //检测BroadcastReceiver是否注册
            return;
        }
        if (null == context) {
            return;
        }
        Log.e(TAG, "unRegisterScreenReceiver SdpAppReceiver");
        try {
            // Unregistering a receiver that is not registered with this Context throws
            // IllegalArgumentException, which is logged here. The field is cleared either way, so
            // a new receiver can be registered later.
            context.unregisterReceiver(sdpAPPReceiver);
        } catch (Exception e) {
            Log.e(TAG, "unRegisterScreenReceiver SdpAppReceiver error");
            e.printStackTrace();
        }
        sdpAPPReceiver = null;
    }


    //应用卸载时记录到卸载列表
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            intent.getData().getSchemeSpecificPart();
            ZZLog.f(TAG, "Receive android.intent.action.ACTION_PACKAGE_ADDED");
        }else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // For a package URI such as package:com.example.app, getSchemeSpecificPart yields
            // com.example.app, which is the name handed on.
            String pkgName = intent.getData().getSchemeSpecificPart();
            ZZLog.f(TAG, "Receive android.intent.action.ACTION_PACKAGE_REMOVED");
            UUSdpClient.getInstance(context).addUnInstallAppList(pkgName);
        }
    }
}

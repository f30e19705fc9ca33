/*
 * Triggers a heartbeat check when the screen turns on or the user unlocks the device, by calling
 * checkHeart on the UUSdpClient instance from onReceive. One receiver lives in the static field.
 * registerScreenReceiver creates and registers it only while the field is null, and
 * unRegisterScreenReceiver unregisters it and clears the field.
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

public class SdpScreenReceiver extends BroadcastReceiver {
    private static final String TAG = "SDPReceiver";
    public static SdpScreenReceiver sdpScreenReceiver;

    static {
        Covode.recordClassIndex(191888);
    }

    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent registerReceiverSafely(
            Context ctx, BroadcastReceiver receiver, IntentFilter filter) {
        // Registers normally. On an exception it rethrows unless the optimizer's fixedOpen() is
        // true, in which case the optimizer registers the receiver and that result is returned.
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
        //注册锁屏、开屏广播监听器
        if (sdpScreenReceiver == null) {
            Log.e(TAG, "registerScreenReceiver SdpScreenReceiver");
            // The field is assigned before the registration attempt, so a failure leaves it set
            // and blocks further attempts until unRegisterScreenReceiver clears it.
            sdpScreenReceiver = new SdpScreenReceiver();
            // 注册广播
            IntentFilter filter = new IntentFilter();
            // Android delivers screen on and off broadcasts only to receivers registered in code,
            // not to manifest entries, which is why this filter is built and registered at
            // runtime.
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);


            try {
                registerReceiverSafely(context, sdpScreenReceiver, filter);
            } catch (Exception e) {
                Log.e(TAG, "registerScreenReceiver SdpScreenReceiver error");
                e.printStackTrace();
            }
        }
    }
    /**
     * 反注册屏幕监听器
     */
    public static void unRegisterScreenReceiver(Context context) {
        if (null == sdpScreenReceiver) {
            //检测BroadcastReceiver是否注册
            return;
        }
        if (null == context) {
            return;
        }
        Log.e(TAG, "unRegisterScreenReceiver SdpScreenReceiver");
        try {
            // This throws IllegalArgumentException if the receiver is not registered with this
            // Context; that is logged, and the field is still reset to null.
            context.unregisterReceiver(sdpScreenReceiver);
        } catch (Exception e1) {
            Log.e(TAG, "unRegisterScreenReceiver SCREEN_ON error");
            e1.printStackTrace();
        }
        sdpScreenReceiver = null;
    }


    //屏幕开启、解锁 会触发心跳
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON .equals(action)) {
            ZZLog.f(TAG, "Receive android.intent.action.SCREEN_ON action");
            // A wake followed by an unlock can deliver both SCREEN_ON and USER_PRESENT, so
            // checkHeart may run twice in quick succession.
            UUSdpClient.getInstance(context).checkHeart();
        } else if (Intent.ACTION_SCREEN_OFF .equals(action)) {
            ZZLog.f(TAG, "Receive android.intent.action.SCREEN_OFF");
        } else if (Intent.ACTION_USER_PRESENT .equals(action)) {
            ZZLog.f(TAG, "Receive android.intent.action.USER_PRESENT");
            UUSdpClient.getInstance(context).checkHeart();
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            String pkgName = intent.getData().getSchemeSpecificPart();
            ZZLog.f(TAG, "Receive android.intent.action.ACTION_PACKAGE_ADDED");
            UUSdpClient.getInstance(context).checkAppInstall(pkgName);
        }
    }
}

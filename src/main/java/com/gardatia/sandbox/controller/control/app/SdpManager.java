package com.gardatia.sandbox.controller.control.app;

import android.os.Bundle;

import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.BgChangeEvent;
import com.gardatia.sandbox.controller.control.base.UHandler;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;

import java.util.HashSet;
import java.util.Set;

/**
 * The secure-access tunnel's life: it runs while an SDP app (SdpAppListManager) is in front, and
 * once the last one leaves it stops after the global "sdp" config's time, in seconds (UHandler
 * message 3, sendStopAction). The SDP apps read the state with "call_arg_get_sdp_status":
 * "sdp_run" (boolean) and "sdp_stop_time" (seconds).
 */
public class SdpManager {
    private static final String TAG = "SdpManager";
    private static final int MSG_STOP = 3;
    private static final SdpManager sInstance = new SdpManager();

    private final Set<String> mForeground = new HashSet<>();
    private boolean mRunning;

    public static SdpManager getInstance() {
        return sInstance;
    }

    public synchronized Bundle getConnStatus(String pkgName) {
        Bundle status = new Bundle();
        status.putBoolean("sdp_app", SdpAppListManager.contains(pkgName));
        status.putBoolean("sdp_run", mRunning);
        status.putInt("sdp_stop_time", getStopTime());
        return status;
    }

    private int getStopTime() {
        return ControllerContext.getCtrl().getSandboxAppGlobalConfigManager().getSdpStopTime();
    }

    public synchronized void handleSdpStop(BgChangeEvent.BgChangeAction action) {
        if (!SdpAppListManager.contains(action.pkgName)) {
            if (!action.fg && mForeground.remove(action.pkgName)) {
                scheduleStop();
            }
            return;
        }
        if (action.fg) {
            mForeground.add(action.pkgName);
            mRunning = true;
            UHandler.remove(MSG_STOP);
        } else {
            mForeground.remove(action.pkgName);
            scheduleStop();
        }
    }

    /** A new stop time replaces the one pending. */
    public synchronized void updateSdpStopTime() {
        scheduleStop();
    }

    private void scheduleStop() {
        UHandler.remove(MSG_STOP);
        if (mRunning && mForeground.isEmpty()) {
            UHandler.sendMessage(MSG_STOP, getStopTime() * 1000L);
        }
    }

    /** Stops the tunnel and tells each SDP app. */
    public synchronized void sendStopAction() {
        if (!mForeground.isEmpty()) {
            return;
        }
        mRunning = false;
        UUSandboxLog.a(TAG, "sdp stop");
        Bundle stop = new Bundle();
        stop.putBoolean("sdp_run", false);
        for (String pkg : SdpAppListManager.getAppList()) {
            ProtocolSender.sendToActive(pkg, stop);
        }
    }
}

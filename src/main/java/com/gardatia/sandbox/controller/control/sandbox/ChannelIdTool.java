/*
 * Keeps the client ID in the sandbox config in step with the installed package. A marker file in
 * the files directory carries the package source directory's modification time as its own
 * last-modified time, and sync() compares the two. When they differ, or the marker is missing,
 * sync() stamps the marker first. It then takes the channel ID from AppEnv, falls back to the
 * assets when that is empty, and hands the result to the sandbox config manager. A shared instance
 * is created lazily through a nested holder class.
 */
package com.gardatia.sandbox.controller.control.sandbox;

import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.control.ControllerContext;

import java.io.File;

public class ChannelIdTool {
    static {
        Covode.recordClassIndex(191215);
    }

    private static final String TAG = ChannelIdTool.class.getSimpleName();

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the instance, only when
     * getInstance() first touches it.
     */
    private static class Holder {
        static {
            Covode.recordClassIndex(191216);
        }

        static final ChannelIdTool sChannelIdTool = new ChannelIdTool();
    }

    public static ChannelIdTool getInstance() {
        return Holder.sChannelIdTool;
    }

    private final String mFileFlag;

    public ChannelIdTool() {
        // The log lines strip the leading ".apkmd." so only the trailing part of this name is
        // printed.
        mFileFlag = ".apkmd." + "ts";
    }

    /**
     * Creates the marker if absent and sets its last-modified time to the source directory's, so
     * the next tsSync() sees equal values and skips. If creation fails it returns without
     * stamping, so a later sync() runs again. Errors are logged, not thrown.
     */
    private void ts() {
        try {
            File file = new File(AppEnv.getUUFilesDir(), mFileFlag);
            if (!file.isFile() && !file.createNewFile()) {
                return;
            }
            long ts = AppEnv.getClientSourceDirModifyTime();
            file.setLastModified(ts);
            UUSandboxLog.d(TAG, "cid sync " + mFileFlag.replace(".apkmd.", ""));
        } catch (Throwable t) {
            UUSandboxLog.a(TAG, t);
        }
    }

    /**
     * True means a sync is needed: the marker is missing or its timestamp differs. Example: marker
     * at 1000 and source at 2000 gives true; after ts() both read 2000 and it gives false.
     */
    private boolean tsSync() {
        File file = new File(AppEnv.getUUFilesDir(), mFileFlag);
        if (file.exists()) {
            long f_ts = file.lastModified();
            long ff_ts = AppEnv.getClientSourceDirModifyTime();
            UUSandboxLog.a(TAG, "tsSync  f_" + mFileFlag.replace(".apkmd.", "") + ":" + f_ts);
            UUSandboxLog.a(TAG, "tsSync ff_" + mFileFlag.replace(".apkmd.", "") + ":" + ff_ts);
            return f_ts != ff_ts;
        } else {
            UUSandboxLog.a(TAG, "tsSync flag file not exists: need sync");
        }
        return true;

    }

    /**
     * The marker is stamped before the ID is written, so a failed setClientId is only logged; the
     * next call sees matching timestamps and does not retry.
     */
    public void sync() {
        if (tsSync()) {
            ts();
            boolean fromAssets = false;
            String cid = AppEnv.getChannelId();
            UUSandboxLog.a(TAG, "manifest cid:" + cid);
            if (TextUtils.isEmpty(cid)) {
                fromAssets = true;
                cid = SandboxConfigManager.readClientIdFromAssets(ControllerContext.getCtrl().getContext());
            }
            UUSandboxLog.a(TAG, "cid sync cid ret:" + ControllerContext.getCtrl().getSandboxCfgManager().setClientId(cid) + ";fromAssets:" + fromAssets + ";cid:" + cid);
        }
    }

}

package com.gardatia.sandbox.app.impl;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * 守护进程相关
 */
public class DaemonImpl {
    static {
        Covode.recordClassIndex(190664);
    }

    /**
     * Starts a new thread on each call so the caller never blocks. Exceptions are printed and
     * dropped, and no result is returned.
     */
    public static void execute(final String pkgName, final String svrName){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ControllerApi.setSvrHolder(AppEnv.getContext(),pkgName,svrName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Counterpart of execute, with the same threading and silent failure.
     */
    public static void release(final String pkgName, final String svrName){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ControllerApi.stopSvrHolder(AppEnv.getContext(),pkgName,svrName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}

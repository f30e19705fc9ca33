/*
 * Carries an app-start notice for a package to two audiences. In-process observers get an
 * AppStartAction built through the ActionManager, and remote callbacks get a parcelled
 * UUAppStartEvent in a Bundle. sendAppStart does both inside one Scheduler2 background task, local
 * first and then remote.
 */
package com.gardatia.sandbox.controller.control.action;

import android.content.Context;
import android.os.Bundle;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandboxsdk.publish.UUAppStartEvent;
import com.gardatia.sandbox.controller.client.RemoteCallbackList;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.base.BaseEvent;
import com.gardatia.sandbox.controller.utility.ParcelUtil;

public class AppStartEvent extends BaseEvent {

    public class AppStartAction extends BaseEvent.Action {

        public final String pkgName;

        public final int mode;

        public final int uid;

        AppStartAction(String pkgName, int uid, int mode) {
            this.pkgName = pkgName;
            this.mode = mode;
            this.uid = uid;
        }
    }

    public static void sendAppStart(Context ctx, final String pkg, final int uid, final int sMode) {
        // The work is posted to Scheduler2 and does not run on the caller's thread.
        Scheduler2.getInstance().postBackground(new Runnable() {
            @Override
            public void run() {
                ControllerContext.getCtrl().getActionManager()
                        .create(AppStartEvent.class, pkg, uid, sMode).send(); // local
                final Bundle bundle = new Bundle(); // remote
                // Only the package and mode go into the remote payload, so the uid reaches local
                // observers alone.
                bundle.putByteArray(
                        "ob",
                        ParcelUtil.getParcelBytes(new UUAppStartEvent(pkg, sMode)));
                RemoteCallbackList.broadcastEvent(
                        2,
                        bundle,
                        0,
                        0);
            }
        });
    }

    @Override
    public Action create(Object... args) {
        // Arguments are expected as package, uid, mode, matching the call in sendAppStart. The
        // Integer casts unbox, so a null uid or mode throws NullPointerException, and fewer than
        // three arguments throws ArrayIndexOutOfBoundsException.
        return new AppStartAction((String) args[0], (Integer) args[1], (Integer) args[2]);
    }
}

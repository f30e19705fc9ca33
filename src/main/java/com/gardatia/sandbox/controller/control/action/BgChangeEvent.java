/*
 * Reports a package's fg and allStopped state to local observers as a BgChangeAction, and to
 * remote callbacks as a Bundle plus two int flags. sendChange posts both steps, local then remote,
 * as one Scheduler2 background task.
 */
package com.gardatia.sandbox.controller.control.action;

import android.content.Context;
import android.os.Bundle;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.gardatia.sandbox.controller.client.RemoteCallbackList;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.base.BaseEvent;

public class BgChangeEvent extends BaseEvent {

    public class BgChangeAction extends BaseEvent.Action {
        public final String pkgName;

        public final int uid;

        public final boolean fg;

        public final boolean allStopped;

        BgChangeAction(String pkgName, final int uid, boolean fg, boolean allStopped) {
            this.pkgName = pkgName;
            this.uid = uid;
            this.fg = fg;
            this.allStopped = allStopped;
        }
    }

    public static void sendChange(
            Context context, final String pkg, final int uid, final boolean fg, final boolean allStopped) {
        Scheduler2.getInstance().postBackground(new Runnable() {
            @Override
            public void run() {
                ControllerContext.getCtrl().getActionManager()
                        .create(BgChangeEvent.class, pkg, uid, fg, allStopped).send();
                final Bundle bundle = new Bundle();
                // Remote callbacks get only the package name under key "o", so the uid is sent
                // locally only.
                bundle.putString("o", pkg);
                // The booleans travel as ints for the remote side; for example, fg true and
                // allStopped false broadcast 1 and 0.
                RemoteCallbackList.broadcastEvent(
                        1,
                        bundle,
                        fg ? 1 : 0,
                        allStopped ? 1 : 0);
            }
        });
    }

    @Override
    public Action create(Object... args) {
        // Arguments are expected as package, uid, fg, allStopped in that order. The casts unbox,
        // so a null uid or flag throws NullPointerException.
        return new BgChangeAction((String) args[0], (Integer) args[1], (Boolean) args[2], (Boolean) args[3]);
    }
}

/*
 * Wraps a download Uri in a DownloadAction and sends it to observers of DownloadEvent through the
 * ActionManager, from a Scheduler2 background task.
 */
package com.gardatia.sandbox.controller.control.action;

import android.net.Uri;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.base.BaseEvent;

public class DownloadEvent extends BaseEvent {
    public class DownloadAction extends Action {
        private final Uri uri;

        DownloadAction(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        @Override
        public String toString() {
            return "DownloadAction: " + uri;
        }
    }

    public static void sendAppDownload(final Uri downloadUri) {
        Scheduler2.getInstance().postBackground(new Runnable() {
            @Override
            public void run() {
                // The shared DownloadEvent instance held by the ActionManager builds the action;
                // the log line is written only after send returns.
                ControllerContext.getCtrl().getActionManager().create(DownloadEvent.class, downloadUri).send();
                UUSandboxLog.a("DownloadEvent", "DownloadAction is sended!");
            }
        });
    }

    @Override
    public DownloadAction create(Object... args) {
        // Returns DownloadAction, not plain Action, so direct callers can reach getUri without a
        // cast. A first argument that is not a Uri throws ClassCastException, while null passes
        // through as a null uri.
        return new DownloadAction((Uri) args[0]);
    }
}

/*
 * Listens for the system download-complete broadcast and passes the finished download's id, as a
 * String, to its observers.
 */
package com.gardatia.sandbox.controller.control.action;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.base.BaseReceiver;

public class DownloadCompleteReceiver extends BaseReceiver {
    public DownloadCompleteReceiver(Context context) {
        super(context);
        addFilter(new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void handleIntent(Intent intent) {
        UUSandboxLog.a("DownloadCompleteReceiver", "handleIntent() is called!");
        if (intent == null) {
            return;
        }

        // The action is checked again, so only download-complete intents reach observers.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            UUSandboxLog.a("DownloadCompleteReceiver", "intent received!");
            // A broadcast without the id extra yields the default -1, so observers then receive
            // the string "-1".
            notifyObservers(String.valueOf(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)));
        }
    }
}

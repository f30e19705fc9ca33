package com.gardatia.sandbox.sdk.daemon.mbs;

import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;

/**
 * An app the management server hands out is downloaded by the controller's download manager,
 * into the public downloads as "<file id>.apk".
 */
public class DownloadNotifier {

    public static void startDownload(String pkgName, String url, String appName, String fileId, String md5, long size) {
        DebugLog.log("startDownload: " + pkgName + ", " + appName + ", " + size);
        ControllerContext.getCtrl().getAppDownloadManager().addBrowserDownloadTask(pkgName, url, fileId + ".apk");
    }
}

package com.velnetec.platform.network.download.internal;

import android.content.Context;
import android.net.Uri;

/**
 * The download provider's table and states. A row's status is -1 or 193 while pending, 0 while
 * running, 1 or 194 while paused, 200 once done, and an HTTP error code or 198, 199, 492 to 497
 * when it failed. Its control is 0 to run, 1 to pause and 2 for an automatic pause.
 */
public class DownloadContract {
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.velnetec.platform.network.download.DOWNLOAD_COMPLETE";
    public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

    public static class Downloads {
        public static Uri getContentUri(Context context) {
            return Uri.parse("content://" + DownloadProvider.getAuthority(context) + "/downloads");
        }

        public static boolean isStatusFailed(int status) {
            return (status >= 400 && status < 600) || status == 198 || status == 199;
        }
    }
}

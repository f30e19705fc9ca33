package com.norriren.framework.utils;

import android.content.Context;
import android.widget.Toast;

import com.ss.android.lark.kacrc.R;

/** Tells the user that a link downloads an app package, which opens outside the app. */
public final class DownloadTipUtils {
    private DownloadTipUtils() {
    }

    public static void showTip(Context context, String url) {
        Toast.makeText(context, R.string.web_container_apk_download_tip, Toast.LENGTH_LONG).show();
    }
}

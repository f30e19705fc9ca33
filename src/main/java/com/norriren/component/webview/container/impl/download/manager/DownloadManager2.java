package com.norriren.component.webview.container.impl.download.manager;

import android.content.Context;
import android.content.Intent;

import com.norriren.component.webview.container.impl.download.WebContainerDownloadActivity;
import com.ss.android.lark.utils.LarkContext;

/** Starts a download a page asked for, on the download page. */
public final class DownloadManager2 {
    private DownloadManager2() {
    }

    public static void download(String url, String userAgent, String contentDisposition, String mimeType) {
        Context context = LarkContext.getApplication();
        Intent intent = new Intent(context, WebContainerDownloadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("download_url", url);
        intent.putExtra("user_agent", userAgent);
        intent.putExtra("content_disposition", contentDisposition);
        intent.putExtra("mime_type", mimeType);
        context.startActivity(intent);
    }
}

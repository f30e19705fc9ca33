package com.norriren.component.webview.container.impl.download;

import android.app.Activity;
import android.content.Intent;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.norriren.component.webview.container.impl.WebTitleBarAdapter;
import com.ss.android.lark.browser.interfaces.IDownloadStartCallback;

/**
 * Makes the container's download listener: a link that turns out to be a file opens the download
 * page with the file's details, and the container page goes back when it showed nothing but the
 * link.
 */
public final class DownloadListenerFactory {
    private DownloadListenerFactory() {
    }

    public static DownloadListener create(String url, WebView webView, Activity activity, BackHandler backHandler,
            String appId, FrameLayout rootLayout, WebTitleBarAdapter titleBar, String traceId,
            ForegroundChecker foregroundChecker, IDownloadStartCallback startCallback, PageUrlProvider pageUrlProvider) {
        return (downloadUrl, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (!foregroundChecker.isForeGround()) {
                return;
            }
            startCallback.onDownloadStart();
            Intent intent = new Intent(activity, WebContainerDownloadActivity.class);
            intent.putExtra("download_url", downloadUrl);
            intent.putExtra("current_page_url", pageUrlProvider.getPageUrl());
            intent.putExtra("content_disposition", contentDisposition);
            intent.putExtra("mime_type", mimeType);
            intent.putExtra("content_length", contentLength);
            intent.putExtra("web_app_id", appId);
            intent.putExtra("user_agent", userAgent);
            activity.startActivity(intent);
            if (webView.copyBackForwardList().getSize() == 0 && downloadUrl.equals(url)) {
                backHandler.handleBack();
            }
        };
    }

    /** The url of the page the download starts from. */
    public interface PageUrlProvider {
        String getPageUrl();
    }
}

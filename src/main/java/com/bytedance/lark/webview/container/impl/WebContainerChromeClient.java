package com.bytedance.lark.webview.container.impl;

import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.lark.webview.container.impl.handlers.WebViewExtensionHelper;
import com.norriren.component.webapp_api.interfaces.IWebFragmentHost;
import com.norriren.component.webview.container.impl.chrome.ChromeClientHelper;
import com.norriren.component.webview.container.impl.chrome.IProgressCallback;
import com.ss.android.lark.openapi.move.IWebContainerContract;

/**
 * The container's WebChromeClient: progress to the container's callback, the page title to the
 * container, full-screen video to the extension helper, and page permission requests to the
 * permission helper.
 */
public class WebContainerChromeClient extends WebChromeClient {
    private final WebViewExtensionHelper extensionHelper;
    private final IWebContainerContract.IWebContainerView.IBizViewDelegate delegate;
    private final IWebContainerContract.IWebContainerView containerView;
    private final IWebFragmentHost host;
    private final IProgressCallback progressCallback;
    private final ChromeClientHelper permissionHelper;

    public WebContainerChromeClient(WebViewExtensionHelper extensionHelper,
            IWebContainerContract.IWebContainerView.IBizViewDelegate delegate,
            IWebContainerContract.IWebContainerView containerView, IWebFragmentHost host,
            IProgressCallback progressCallback, ChromeClientHelper permissionHelper) {
        this.extensionHelper = extensionHelper;
        this.delegate = delegate;
        this.containerView = containerView;
        this.host = host;
        this.progressCallback = progressCallback;
        this.permissionHelper = permissionHelper;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        progressCallback.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        host.onReceivedTitle(title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (extensionHelper != null) {
            extensionHelper.showCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (extensionHelper != null) {
            extensionHelper.hideCustomView();
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        permissionHelper.deny(request);
    }
}

package com.bytedance.lark.webview.container.impl;

import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norriren.component.webapp_api.interfaces.IWebFragmentHost;
import com.norriren.component.webview.container.impl.UrlSafetyChecker;
import com.ss.android.lark.browser.interfaces.IWebViewClientListener;
import com.ss.android.lark.openapi.move.IWebContainerContract;

/**
 * The container's WebViewClient: hands page start, finish, errors, navigations and a lost render
 * process to the container's listener, keeps unsafe navigations out of the container, and keeps the
 * back and close controls in step with the page history.
 */
public class WebContainerClient extends WebViewClient {
    private final IWebFragmentHost host;
    private final UrlSafetyChecker urlSafetyChecker;
    private final IWebContainerContract.IWebContainerView.IBizViewDelegate delegate;
    private IWebViewClientListener clientListener;

    public WebContainerClient(IWebFragmentHost host, UrlSafetyChecker urlSafetyChecker,
            IWebContainerContract.IWebContainerView.IBizViewDelegate delegate) {
        this.host = host;
        this.urlSafetyChecker = urlSafetyChecker;
        this.delegate = delegate;
    }

    public void setClientListener(IWebViewClientListener listener) {
        this.clientListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (clientListener != null) {
            clientListener.onPageStarted(view, url, favicon);
        }
        host.updateNavigationState();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (clientListener != null) {
            clientListener.onPageFinished(view, url);
        }
        host.updateNavigationState();
        host.refreshTitleBar();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return overrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return overrideUrlLoading(view, url);
    }

    private boolean overrideUrlLoading(WebView view, String url) {
        if (clientListener != null) {
            clientListener.onOverrideUrlLoading(view, url);
        }
        if (urlSafetyChecker != null && !urlSafetyChecker.isAllowed(url)) {
            view.loadUrl(urlSafetyChecker.getSafeUrl(url));
            return true;
        }
        if (clientListener != null) {
            clientListener.onUrlLoad(view, url);
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && clientListener != null) {
            clientListener.onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                    request.getUrl().toString());
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (clientListener != null) {
            clientListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (clientListener != null) {
            clientListener.onRenderProcessGone(view);
        }
        return true;
    }
}

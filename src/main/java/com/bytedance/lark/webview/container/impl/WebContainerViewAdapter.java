/*
 * Exposes WebContainerFragment's views, flags and helpers through IWebContainerView, reading and
 * writing fields of the fragment passed to the constructor. Title-bar requests go through one
 * WebContainerTitleBarAdapter, created on the first getTitleBar call, which calls back into
 * setTopMargin here. Media events and generic events are routed to the fragment's plugin,
 * extension and sender objects.
 */
package com.bytedance.lark.webview.container.impl;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.lark.webview.container.impl.event.report.ContainerEventReporter;
import com.bytedance.lark.webview.container.impl.media.MediaPlugin;
import com.bytedance.lark.webview.container.impl.media.MediaPluginProvider;
import com.norriren.component.webview.container.impl.download.manager.DownloadManager2;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.openapi.move.IWebContainerContract;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.component.logger.trace.ComponentLogger;

class WebContainerViewAdapter implements IWebContainerContract.IWebContainerView {
    /**
     * The title-bar adapter reads this field through its owner, so both adapters share the
     * fragment's state.
     */
    final WebContainerFragment fragment;

    static {
        Covode.recordClassIndex(49199);
    }

    WebContainerViewAdapter(WebContainerFragment webContainerFragment) {
        this.fragment = webContainerFragment;
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public void downloadFile(String str, String str2, String str3, String str4) {
        DownloadManager2.download(str, str2, str3, str4);
    }

    public LarkWebView getLarkWebView() {
        // Reads the fragment's field on each call, so callers always get whichever web view the
        // fragment currently holds.
        return this.fragment.webView;
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public WebView getWebView() {
        return getLarkWebView();
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public ViewGroup getContainerView() {
        return this.fragment.contentView;
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public ViewStub getTopNotification() {
        return this.fragment.webviewAvailabilityStub;
    }

    /**
     * Converts dp to px with UIHelper.dp2px and writes the same top margin to the web view and to
     * the availability stub, each only if present. The casts require the web view to carry
     * LinearLayout params and the stub to carry FrameLayout params; any other type throws
     * ClassCastException.
     */
    public void setTopMargin(float f) {
        if (this.fragment.webView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.fragment.webView.getLayoutParams();
            layoutParams.topMargin = UIHelper.dp2px(f);
            this.fragment.webView.setLayoutParams(layoutParams);
        }
        if (this.fragment.webviewAvailabilityStub != null) {
            ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20", "2735");
            Log.i("WebContainerFragment", "WebTopNotification setMarginTop");
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.fragment.webviewAvailabilityStub.getLayoutParams();
            layoutParams2.topMargin = UIHelper.dp2px(f);
            this.fragment.webviewAvailabilityStub.setLayoutParams(layoutParams2);
        }
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public IWebContainerContract.IWebContainerView.IBizViewDelegate getBizViewDelegate() {
        return this.fragment.viewDelegate;
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public boolean isRetainedState() {
        return this.fragment.retainedState;
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public void setRetainedState(boolean z) {
        this.fragment.retainedState = z;
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public void setBizViewVisible(boolean z) {
        if (this.fragment.viewDelegate == null) {
            ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20", "2751");
            Log.e("WebContainerFragment", "mBizViewDelegate == null");
        } else {
            this.fragment.viewDelegate.setVisible(z);
        }
    }

    /**
     * Holds the single title-bar adapter and stays null until getTitleBar first runs.
     */
    private IWebContainerContract.IWebContainerView.IWebContainerTitleBar titleBarCache;

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public IWebContainerContract.IWebContainerView.IWebContainerTitleBar getTitleBar() {
        IWebContainerContract.IWebContainerView.IWebContainerTitleBar cached = this.titleBarCache;
        if (cached != null) {
            return cached;
        }
        // The adapter is built on first use and then reused, so every caller shares one adapter
        // over the same fragment.
        this.titleBarCache = new WebContainerTitleBarAdapter(this);
        return this.titleBarCache;
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public void setStatusBarVisible(boolean z) {
        // A visible status bar gives a 0 dp top margin and a hidden one gives 44 dp.
        if (z) {
            setTopMargin(0.0f);
        } else {
            setTopMargin(44.0f);
        }
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public void sendMediaEvent(String str, String str2) {
        MediaPluginProvider provider;
        // Only the "media" event type is handled. A registered MediaPlugin takes precedence, and
        // the MediaPluginProvider extension is the fallback; with neither present the event is
        // dropped.
        if (TextUtils.equals(str, "media")) {
            MediaPlugin plugin = this.fragment.pluginRegistry.getPlugin(MediaPlugin.class);
            if (plugin != null) {
                plugin.sendMediaEvent(str2);
            } else if (!(this.fragment.extensionManager == null || (provider = this.fragment.extensionManager.getExtension(MediaPluginProvider.class)) == null)) {
                provider.sendMediaEvent(str2);
            }
        }
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public void sendEvent(String str, String str2, String str3) {
        // The event sender always receives the event. The ContainerEventReporter extension gets
        // the same three values only when both an extension manager and that extension exist.
        this.fragment.eventSender.send(str, str2, str3);
        if (this.fragment.extensionManager != null) {
            ContainerEventReporter reporter = this.fragment.extensionManager.getExtension(ContainerEventReporter.class);
            if (reporter != null) {
                reporter.report(str, str2, str3);
            }
        }
    }

    @Override // com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView
    public IWebContainerContract.IWebContainerView.LongClickHandler getNavigationBarState() {
        return this.fragment.longClickHandler;
    }
}

/*
 * Runs a web container as a page inside the main tab bar. Tab events and fragment lifecycle
 * callbacks go to a web tab proxy fetched from the IWebApp API; each forward logs an error and
 * skips the call when the proxy is null, and most lifecycle forwards run the superclass first.
 * onPageSelect and onPageUnSelect keep isSelected and notify the interceptor manager, passing an
 * anonymous object that reports the page's ids and URLs. Two feature gates change behaviour: meta
 * reload, which makes web view creation attach the view delegate and then reload the page on the
 * UI thread, and the soft keyboard option.
 */
package com.bytedance.lark.webview.container.impl;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.ee.larkwebview.util.UrlUtils;
import com.bytedance.lark.webview.container.impl.interceptor.ContainerPageInfo;
import com.norriren.component.webapp_api.interfaces.IWebApp;
import com.norriren.component.webapp_api.interfaces.IWebTabProxy;
import com.norriren.framework.thread.ThreadUtils;
import com.norriren.framework.utils.UIUtils;
import com.ss.android.lark.featuregating.FeatureGatingModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.maintab.export.IBadgeController;
import com.ss.android.lark.maintab.export.ITabContainer;
import com.ss.android.lark.maintab.export.ITabListener;
import com.ss.android.lark.maintab.export.ITabTitleConfig;
import com.ss.android.lark.maintab.export.TabAppInfo;
import com.ss.android.lark.maintab.export.TabSite;
import com.ss.android.lark.utils.ApiUtils;

public class WebContainerTabFragment extends WebContainerFragment {
    private final String tag = "WebContainerTabFragment";
    /**
     * Built during construction with this fragment passed in; every method that uses it checks for
     * null first, because no other fallback exists.
     */
    private final IWebTabProxy webTabProxy = ApiUtils.getApi(IWebApp.class).getWebTabProxy(this);
    /**
     * Handed to interceptorManager on every selection change; each getter returns an empty string
     * rather than null.
     */
    private final ContainerPageInfo interceptor = new ContainerPageInfo() {

        @Override
        public String getArgumentId() {
            // Reads the current arguments on every call, so it follows any later argument change.
            return WebContainerTabFragment.this.getIdFromArguments(WebContainerTabFragment.this.getArguments());
        }

        @Override
        public String getPageUrl() {
            String str = WebContainerTabFragment.this.pageUrl;
            return str == null ? "" : str;
        }

        @Override
        public String getCurrentUrl() {
            String str = "";
            if (WebContainerTabFragment.this.webView != null) {
                // Stays empty when no web view exists yet; a null result from formatUrl also ends
                // as an empty string on the return line.
                str = UrlUtils.formatUrl(WebContainerTabFragment.this.webView.getUrl());
            }
            return str != null ? str : "";
        }
    };

    @Override
    protected String getLoadMetaFailDesc() {
        // With meta reload on, the failure text announces the retry that onWebViewCreated
        // performs.
        if (isMetaReloadEnabled()) {
            return "load meta fail, try to reload";
        }
        return super.getLoadMetaFailDesc();
    }

    @Override
    public boolean isTabMode() {
        return true;
    }

    @Override
    public void execCommand(Bundle bundle) {
        // The superclass handles the command first, then the proxy receives the same bundle.
        super.execCommand(bundle);
        if (this.webTabProxy == null) {
            Log.e(this.tag, "execCommand mWebTabProxy is null");
        } else {
            this.webTabProxy.execCommand(bundle);
        }
    }

    @Override
    protected void onCreateWebView() {
        super.onCreateWebView();
        // Attaching needs both the gate and a view delegate; otherwise only the superclass's
        // creation runs.
        if (isMetaReloadEnabled() && this.viewDelegate != null) {
            this.viewDelegate.attachWebView(this, this.webView);
            Log.i(this.tag, "onCreateWebView");
        }
    }

    // Clears the page, then reloads the meta or the data depending on the load type.
    private void reloadPage(LarkWebView webView) {
        // Blanking first keeps the old content from showing while the new load is in progress.
        webView.loadUrl("about:blank");
        // Any nonzero type, such as 1, takes the loadData branch.
        if (this.metaLoadType == 0) {
            loadMetaData();
        } else {
            loadData();
        }
    }

    @Override
    protected void onWebViewCreated(LarkWebView webView) {
        // With the gate on and a real web view, the superclass's handling is skipped entirely and
        // the reload replaces it.
        if (!isMetaReloadEnabled() || webView == null) {
            super.onWebViewCreated(webView);
            return;
        }
        Log.i(this.tag, "reload meta");
        // Posted to the UI thread because Android WebView calls such as loadUrl must run there.
        ThreadUtils.runOnUIThread(() -> reloadPage(webView));
    }

    @Override
    public void onUpdateTabInfo(TabAppInfo tabAppInfo) {
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onUpdateTabInfo mWebTabProxy is null");
        } else {
            this.webTabProxy.onUpdateTabInfo(tabAppInfo);
        }
    }

    @Override
    public void onBind(TabAppInfo tabAppInfo, ITabContainer tabContainer, ITabListener tabListener) {
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onbind mWebTabProxy is null");
        } else {
            this.webTabProxy.onBind(tabAppInfo, tabContainer, tabListener);
        }
    }

    @Override
    public void onPageSelect(TabSite tabSite, int i) {
        // Without the proxy the method returns before isSelected changes, so the selection flag
        // keeps its old value.
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onPageSelect mWebTabProxy is null");
            return;
        }
        this.webTabProxy.onPageSelect(tabSite, i);
        this.isSelected = true;
        // interceptorManager may not be built yet; in that case only a log line records the
        // selection.
        if (this.interceptorManager != null) {
            this.interceptorManager.notifySelectChanged(true, this.interceptor);
            return;
        }
        Log.i(this.tag, "interceptor had not init");
    }

    @Override
    public void bindBadgeController(IBadgeController badgeController) {
        if (this.webTabProxy == null) {
            Log.e(this.tag, "bindBadgeController mWebTabProxy is null");
        } else {
            this.webTabProxy.bindBadgeController(badgeController);
        }
    }

    @Override
    public boolean needHandleBackPress() {
        // Without a proxy the tab returns false, so it does not claim the back press.
        if (this.webTabProxy != null) {
            return this.webTabProxy.needHandleBackPress();
        }
        Log.e(this.tag, "needHandleBackPress mWebTabProxy is null");
        return false;
    }

    @Override
    public void onPageUnSelect() {
        // Unlike onPageSelect, the flag is cleared before the proxy check, so it becomes false
        // even when the proxy is null.
        super.onPageUnSelect();
        this.isSelected = false;
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onPageUnSelect mWebTabProxy is null");
            return;
        }
        this.webTabProxy.onPageUnSelect();
        // The interceptor is told about deselection only after the proxy has handled it.
        if (this.interceptorManager != null) {
            this.interceptorManager.notifySelectChanged(false, this.interceptor);
        }
    }

    @Override
    protected boolean isSoftKeyboardOptEnabled() {
        // The two checks are combined with OR: a true result from isEnable or from isCurrentEnable
        // turns the option on, and the result is logged on every call.
        boolean isEnable = FeatureGatingModule.getFeatureGatingService().isEnable("openplatform.web.tab.input_soft_keyboard_opt.enable");
        if (!isEnable) {
            isEnable = FeatureGatingModule.getFeatureGatingService().isCurrentEnable("openplatform.web.tab.input_soft_keyboard_opt.enable");
        }
        Log.i(this.tag, "soft_keyboard_opt enable:" + isEnable);
        return isEnable;
    }

    @Override
    protected int getTabHeight() {
        // A fixed 60 dp, converted to pixels with mContext's display metrics.
        return UIUtils.dp2px(this.mContext, 60.0f);
    }

    @Override
    public void onTabDoubleClicked() {
        // Unlike onSingleClick, no superclass handling runs here; only the proxy reacts to the
        // double click.
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onTabDoubleClickedListener mWebTabProxy is null");
        } else {
            this.webTabProxy.onTabDoubleClicked();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // The superclass runs before the proxy, so the proxy sees the fragment after the base
        // class has handled the callback; the lifecycle forwards below follow the same order.
        super.onActivityCreated(bundle);
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onActivityCreated mWebTabProxy is null");
        } else {
            this.webTabProxy.onActivityCreated(bundle);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onAttach mWebTabProxy is null");
        } else {
            this.webTabProxy.onAttach(context);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onCreate mWebTabProxy is null");
        } else {
            this.webTabProxy.onCreate(bundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onDestroyView mWebTabProxy is null");
        } else {
            this.webTabProxy.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onDetach mWebTabProxy is null");
        } else {
            this.webTabProxy.onDetach();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onPause mWebTabProxy is null");
        } else {
            this.webTabProxy.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onResume mWebTabProxy is null");
        } else {
            this.webTabProxy.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onStart mWebTabProxy is null");
        } else {
            this.webTabProxy.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onStop mWebTabProxy is null");
        } else {
            this.webTabProxy.onStop();
        }
    }

    @Override
    public ITabTitleConfig getTabTitleConfig() {
        // Returns null when there is no proxy, so callers must accept a missing title config.
        if (this.webTabProxy != null) {
            return this.webTabProxy.getTabTitleConfig();
        }
        Log.e(this.tag, "getTabTitleConfig mWebTabProxy is null");
        return null;
    }

    @Override
    public void onSingleClick() {
        // The base container handles the click first, then the proxy.
        super.onSingleClick();
        if (this.webTabProxy == null) {
            Log.e(this.tag, "onSingleClick mWebTabProxy is null");
        } else {
            this.webTabProxy.onSingleClick();
        }
    }

    /**
     * Evaluated fresh on each use rather than cached, so a gate change affects the next call; like
     * the keyboard gate it falls back to isCurrentEnable when isEnable is false.
     */
    private boolean isMetaReloadEnabled() {
        boolean isEnable = FeatureGatingModule.getFeatureGatingService().isEnable("openplatform.web.tab.meta_reload.enable");
        if (!isEnable) {
            isEnable = FeatureGatingModule.getFeatureGatingService().isCurrentEnable("openplatform.web.tab.meta_reload.enable");
        }
        Log.i(this.tag, "" + isEnable);
        return isEnable;
    }
}

/*
 * Hosts one web page in a fragment and drives it from launch to teardown. Start-up runs
 * onActivityCreated, then bindContainerData, then onDataBound with the bound delegate, extensions
 * and plugins, then combineInitWebView. That builds the WebView and either loads a meta package
 * (loadType 0) or goes straight to loadData. URLs pass an optional safety check and interceptor
 * before loadUrlSafely and realLoadUrl, and each real load schedules pageStatusCheckRunnable.
 * WebView callbacks in clientListener and the chrome client update shared flags such as
 * pageLoaded. The fragment also handles renderer loss, camera and microphone requests,
 * keyboard-driven WebView shifting, and the title bar and more menu.
 */
package com.bytedance.lark.webview.container.impl;

import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.common.jato.Jato;
import com.bytedance.ee.lark.infra.foundation.log.LogSafeUtils;
import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.ee.larkwebview.base.session.SessionHelper;
import com.bytedance.ee.larkwebview.monitor.base.RenderGoneMonitor;
import com.bytedance.ee.larkwebview.monitor.biz.IBizTypeProvider;
import com.bytedance.ee.larkwebview.monitor.webview.LaunchTrace;
import com.bytedance.ee.larkwebview.service.IScrollService;
import com.bytedance.ee.larkwebview.service.IWebPageService;
import com.bytedance.ee.larkwebview.service.listener.OnViewScrollListener;
import com.bytedance.ee.larkwebview.utils.LarkWebViewUtils;
import com.bytedance.ee.menu.base.MenuConfig;
import com.bytedance.ee.menu.ui.MenuPanel;
import com.bytedance.helios.statichook.api.HeliosApiHook;
import com.bytedance.helios.statichook.api.HeliosExtraInfo;
import com.bytedance.io.prefetcher.IoPrefetcher;
import com.bytedance.lark.webview.container.impl.debug.DebugHeaderLogger;
import com.bytedance.lark.webview.container.impl.debug.DebugWebViewMarker;
import com.bytedance.lark.webview.container.impl.debug.DebugWindowHandler;
import com.bytedance.lark.webview.container.impl.debug.JsInspectorHelper;
import com.bytedance.lark.webview.container.impl.extension.api.QuickLaunchBarVisibility;
import com.bytedance.lark.webview.container.impl.extension.builtin.MyAIExtension;
import com.bytedance.lark.webview.container.impl.extension.builtin.QuickLaunchBarExtension;
import com.bytedance.lark.webview.container.impl.extension.builtin.VisitHistoryExtension;
import com.bytedance.lark.webview.container.impl.extension.builtin.WebCommentCallExtension;
import com.bytedance.lark.webview.container.impl.comment.WebCommentComponentExtension;
import com.bytedance.lark.webview.container.impl.extension.builtin.WebCommentGetExtension;
import com.bytedance.lark.webview.container.impl.extension.builtin.WebCommentLifecycleCallbackExtension;
import com.bytedance.lark.webview.container.impl.handlers.MultiWindowHandler;
import com.bytedance.lark.webview.container.impl.handlers.PageContentPlugin;
import com.bytedance.lark.webview.container.impl.handlers.RenderGoneConfig;
import com.bytedance.lark.webview.container.impl.handlers.RenderGoneHandler;
import com.bytedance.lark.webview.container.impl.handlers.RenderGoneStrategy;
import com.bytedance.lark.webview.container.impl.handlers.UrlParamParseTask;
import com.bytedance.lark.webview.container.impl.handlers.WebMenuHelper;
import com.bytedance.lark.webview.container.impl.handlers.WebViewExtensionHelper;
import com.bytedance.lark.webview.container.impl.interceptor.LoadUrlInterceptCallback;
import com.bytedance.lark.webview.container.impl.interceptor.LoadUrlInterceptor;
import com.bytedance.lark.webview.container.impl.manager.OpenApiManager;
import com.bytedance.lark.webview.container.impl.manager.WebViewMonitor;
import com.bytedance.lark.webview.container.impl.netdetect.WebContainerNetworkObserver;
import com.bytedance.lark.webview.container.impl.page.PageStatusCallback;
import com.bytedance.lark.webview.container.impl.page.PageStatusHandler;
import com.bytedance.lark.webview.container.impl.page.fab.FabHandler;
import com.bytedance.lark.webview.container.impl.plugin.CommonPlugin;
import com.bytedance.lark.webview.container.impl.plugin.MyAIPlugin;
import com.bytedance.lark.webview.container.impl.plugin.QuickLaunchBarPlugin;
import com.bytedance.lark.webview.container.impl.plugin.VisitHistoryPlugin;
import com.bytedance.lark.webview.container.impl.provider.MetaLoadMonitor;
import com.bytedance.lark.webview.container.impl.provider.PluginProvider;
import com.bytedance.lark.webview.container.impl.provider.ProvidedExtension;
import com.bytedance.lark.webview.container.impl.provider.ProvidedPlugin;
import com.bytedance.lark.webview.container.impl.settings.handler.WebSettingsHandler;
import com.bytedance.lark.webview.container.impl.utils.BoostTracer;
import com.bytedance.lark.webview.container.impl.utils.GlobalJsApiRegistry;
import com.bytedance.lark.webview.container.impl.utils.SafeUrlChecker;
import com.bytedance.lark.webview.container.impl.utils.SystemBrowserJumper;
import com.bytedance.lark.webview.container.impl.utils.TitleBarStyleHelper;
import com.bytedance.lark.webview.container.impl.utils.UrlLoadTracer;
import com.bytedance.lark.webview.container.impl.utils.WebViewInfo;
import com.bytedance.lark.webview.container.impl.utils.WebViewLoadHelper;
import com.bytedance.lark.webview.container.impl.view.MockWebViewProgressBar;
import com.bytedance.lark.webview.scc.SccBlockCallback;
import com.bytedance.lark.webview.scc.SccBlockManager;
import com.bytedance.lynx.webview.TTWebSdk;
import com.norriren.component.debug.connect.DebugConnectManager;
import com.norriren.component.universe_design.color.UDColorUtils;
import com.norriren.component.universe_design.emptystate.UDEmptyState;
import com.norriren.component.universe_design.icon.UDIconUtils;
import com.norriren.component.webapp_api.interfaces.IWebApp;
import com.norriren.component.webapp_api.interfaces.IWebAppBizDelegate;
import com.norriren.component.webapp_api.interfaces.IWebFragmentHost;
import com.norriren.component.webview.container.dependency.WebContainerDependency;
import com.norriren.component.webview.container.impl.ApkUrlUtils;
import com.norriren.component.webview.container.impl.ContainerJs;
import com.norriren.component.webview.container.impl.LongClickHandler;
import com.norriren.component.webview.container.impl.TitleBarTextRedDotView;
import com.norriren.component.webview.container.impl.UrlCheckRecorder;
import com.norriren.component.webview.container.impl.UrlSafetyChecker;
import com.norriren.component.webview.container.impl.WebTitleBar;
import com.norriren.component.webview.container.impl.WebTitleBarAdapter;
import com.norriren.component.webview.container.impl.apihelper.InjectApiHelper;
import com.norriren.component.webview.container.impl.chrome.ChromeClientHelper;
import com.norriren.component.webview.container.impl.chrome.IProgressCallback;
import com.norriren.component.webview.container.impl.chrome.PermissionDialogHelper;
import com.norriren.component.webview.container.impl.download.DownloadListenerFactory;
import com.norriren.component.webview.container.impl.inject.InjectData;
import com.norriren.component.webview.container.impl.inject.InjectDataManager;
import com.norriren.component.webview.container.impl.inject.InjectDataStore;
import com.norriren.component.webview.container.impl.queryapi.MetaProcessApiHandler;
import com.norriren.component.webview.container.impl.queryapi.QueryApiManager;
import com.norriren.framework.callback.CallbackManager;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;
import com.norriren.framework.callback.UIGetDataCallback;
import com.norriren.framework.thread.CoreThreadPool;
import com.norriren.framework.thread.ThreadUtils;
import com.norriren.framework.utils.CollectionUtils;
import com.norriren.framework.utils.DevEnvUtil;
import com.norriren.framework.utils.DeviceUtils;
import com.norriren.framework.utils.DownloadTipUtils;
import com.norriren.framework.utils.KeyboardUtils;
import com.norriren.framework.utils.NetworkUtils;
import com.norriren.framework.utils.RomUtils;
import com.norriren.framework.utils.UIUtils;
import com.ss.android.lark.batterymonitor.BatteryMonitor;
import com.ss.android.lark.browser.WebPluginManager;
import com.ss.android.lark.browser.biz.webapp.WebDelegateCache;
import com.ss.android.lark.browser.extension.interfaces.IWebExtensionManager;
import com.ss.android.lark.browser.extension.interfaces.type.ErrorViewExtension;
import com.ss.android.lark.browser.extension.interfaces.type.LoadingExtension;
import com.ss.android.lark.browser.extension.interfaces.type.TitleBarExtension;
import com.ss.android.lark.browser.interfaces.IDownloadStartCallback;
import com.ss.android.lark.browser.interfaces.IMenuPanelCallback;
import com.ss.android.lark.browser.interfaces.IWebContainerDependency;
import com.ss.android.lark.browser.interfaces.IWebContainerFragment;
import com.ss.android.lark.browser.interfaces.IWebFragmentObserver;
import com.ss.android.lark.browser.interfaces.IWebPageStatus;
import com.ss.android.lark.browser.interfaces.IWebTimeInfo;
import com.ss.android.lark.browser.interfaces.IWebTrackInfo;
import com.ss.android.lark.browser.interfaces.IWebViewClientListener;
import com.ss.android.lark.browser.utils.BrowserKVUtils;
import com.ss.android.lark.browser.utils.EnterTracker;
import com.ss.android.lark.featuregating.FeatureGatingModule;
import com.ss.android.lark.integrator.lancet.LancetHook;
import com.ss.android.lark.integrator.lancet.ViewRemoveHook;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.ss.android.lark.monitor.page.PageMonitor;
import com.ss.android.lark.openapi.CheckAppStateCallback;
import com.ss.android.lark.openapi.jsapi.IOpenApi;
import com.ss.android.lark.openapi.move.AbstractInjectJSApiHandler;
import com.ss.android.lark.openapi.move.IWebContainerContract;
import com.ss.android.lark.openapi.move.InjectJSApiWrapper;
import com.ss.android.lark.openapi.move.InjectQueryApiWrapper;
import com.ss.android.lark.openapi.move.JsBridgeInjector;
import com.ss.android.lark.openapi.move.JsEventListener;
import com.ss.android.lark.openapi.move.WebMenuItem;
import com.ss.android.lark.openapi.move.impl.DefaultOpenApi;
import com.ss.android.lark.openplatform_api.IOpenPlatformApi;
import com.ss.android.lark.openplatform_api.keyboard.IKeyboardHeightListener;
import com.ss.android.lark.openplatform_api.keyboard.IKeyboardHeightProvider;
import com.ss.android.lark.opmonitor.service.OPMonitor;
import com.ss.android.lark.quicklaunchbar.ai.QuickLaunchBarAiConfig;
import com.ss.android.lark.screenprotect.util.ScreenProtectUtil;
import com.ss.android.lark.security.compliance.infra.log.ScsLogger;
import com.ss.android.lark.storage.KVStorageConfig;
import com.ss.android.lark.storage.LarkKVStorage;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.ApiUtils;
import com.ss.android.lark.utils.LarkContext;
import com.ss.android.lark.utils.NavigationBarUtils;
import com.ss.android.lark.utils.StatusBarUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.UrlMaskUtils;
import com.ss.android.lark.utils.UrlUtils;
import com.suite.lark.component.logger.trace.ComponentLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Lark WebContainer
 */

public class WebContainerFragment extends WebBaseFragment implements ComponentCallbacks2, IWebFragmentHost,
        IWebContainerFragment, IKeyboardHeightListener {

    private static final String TAG = "WebContainerFragment";
    /**
     * Module path passed as the first argument of every ComponentLogger.log call in this class, so
     * each log entry can be grouped by component.
     */
    private static final String LOG_MODULE = "modules/biz/openplatform/webview-container/webview-container/";

    /**
     * Maps a WebView resource string from a PermissionRequest to the Android runtime permission
     * that must be held before that resource can be granted; checkCapturePermission skips any
     * resource that has no entry here.
     */
    private static final Map<String, String> webPermissionToAndroid;

    /**
     * Reverse of webPermissionToAndroid, used by onRequestPermissionsResult to turn each newly
     * granted Android permission back into the WebView resource string that is passed to
     * PermissionRequest.grant.
     */
    private static final Map<String, String> androidPermissionToWeb;

    static {
        // Runs once when the class is first loaded, before any fragment instance exists, so every
        // container shares whatever WebSettingsHandler sets up here.
        WebSettingsHandler.init();
        webPermissionToAndroid = new HashMap<String, String>() {
            {
                put("android.webkit.resource.AUDIO_CAPTURE", "android.permission.RECORD_AUDIO");
                put("android.webkit.resource.VIDEO_CAPTURE", "android.permission.CAMERA");
            }
        };
        androidPermissionToWeb = new HashMap<String, String>() {
            {
                put("android.permission.RECORD_AUDIO", "android.webkit.resource.AUDIO_CAPTURE");
                put("android.permission.CAMERA", "android.webkit.resource.VIDEO_CAPTURE");
            }
        };
    }

    public ViewGroup contentView;
    public Dialog moreMenuDialog;
    public TitleBarTextRedDotView titleRightView;
    public WebTitleBarAdapter titleBar;
    /**
     * Set by onReceivedTitle after a title is applied and cleared by onPageStarted; while it is
     * set, a title equal to the current URL is dropped, so a URL briefly reported as the title
     * does not replace a real one.
     */
    public boolean urlLoading;
    /**
     * When true, updateNavigationState leaves the back and close buttons alone;
     * topRefreshStateHandle clears it before rebuilding the title bar.
     */
    public boolean barLocked;
    public boolean fullScreen;
    /**
     * While null, updateNavigationState installs closeIcon as the close drawable whenever web
     * history exists; any non-null value keeps the drawable that was already set.
     */
    public Boolean closeIconOverride;
    /**
     * Makes ContainerJs.INJECT_SCRIPT run only once per load: it is set when progress first
     * reaches 30 and cleared once progress passes 90, so the next navigation injects again.
     */
    public boolean jsInjected;
    public Drawable closeIcon;
    /**
     * Set by page start, finish, error, download start and renderer loss; pageStatusCheckRunnable
     * shows the timeout error page only while this is still false, and retryLoad resets it to arm
     * a new check.
     */
    public boolean pageLoaded;
    /**
     * Lets the boost tracer hooks in onPageFinished run only for the first finished page;
     * onDestroyView reports a page that never finished when this is still false.
     */
    public boolean pageFinishedOnce;
    /**
     * Toggled by handlePageShow and handlePageHide; in tab mode or keyboard auto-adjust mode,
     * keyboard height events are ignored while it is false.
     */
    protected boolean pageVisibleFlag;
    /**
     * When set and it has a host fragment, getContext, getView and isActive answer for that host
     * fragment instead of this one, and back handling is offered to it first.
     */
    public IWebFragmentObserver fragmentObserver;
    private View nativeErrorView;
    private UDEmptyState udEmptyState;
    private MockWebViewProgressBar progressBar;
    private FrameLayout webViewRootLayout;
    private LinearLayout webViewParentLayout;
    private FrameLayout loadingViewContainer;
    /**
     * URL delivered by a successful meta load; once it is set, updateSpaUrl loads the rebuilt URL
     * at once instead of storing the path and query for later.
     */
    private String loadMetaUrl;
    private WebViewLoadHelper webViewLoadHelper;
    /**
     * Null until onPageShow runs; false means onPageShow ran before a delegate existed, and
     * dispatchPendingResume later replays onPageShow once and sets it to true.
     */
    private Boolean pendingResumeCalled;
    /**
     * Makes the APK download tip in loadData appear at most once per fragment, even when loadData
     * runs again after a retry.
     */
    private boolean externalOpenTipShown;
    private WebContainerClient webViewClient;
    private WebContainerChromeClient webChromeClient;
    private WebViewExtensionHelper webViewExtensionHelper;
    public OpenApiManager openApiManager;
    public JsBridgeInjector jsBridgeInjector;
    public QueryApiManager queryApiManager;
    public PageStatusHandler pageStatusHandler;
    public LongClickHandler longClickHandler;
    public UrlSafetyChecker urlSafetyChecker;
    public MenuConfig shareMenuConfig;
    public long webViewInitTime;
    public long loadUrlTime;
    public ViewStub webviewAvailabilityStub;
    public View availabilityView;
    public Runnable pendingRunnable;
    /**
     * Request held while the system permission dialog is open; onRequestPermissionsResult grants
     * or denies it with the result.
     */
    private PermissionRequest pendingPermissionRequest;
    private ChromeClientHelper permissionCallbackHelper;
    private ArrayList<InjectJSApiWrapper> injectJSApiWrappers;
    private ArrayList<InjectQueryApiWrapper> injectQueryApiWrappers;
    private IKeyboardHeightProvider keyboardHeightProvider;
    public boolean refreshEnabled = true;
    public boolean showOpenInBrowser = true;
    public boolean showFavorite = true;
    public boolean showCopyLink = true;
    public boolean showRefreshItem = true;
    /**
     * URLs reported by sccBlockCallback.onBlock; while the initial or current URL is listed the
     * timeout check is cancelled, and onResume removes the URL and restarts the check.
     */
    public final ArrayList<String> blockedUrls = new ArrayList<>();
    public List<WebMenuItem> topMenuItems = new ArrayList<>();
    public List<WebMenuItem> extraMenuItems = new ArrayList<>();
    /**
     * 数据交互容器
     */
    private ConcurrentHashMap<String, Object> injectData = new ConcurrentHashMap<>();
    private boolean viewCreated = false;
    public boolean showMenuHeader = true;
    public WebViewMonitor webViewMonitor = new WebViewMonitor();
    private boolean metaLoadFailed = false;
    private boolean skipUrlCheck = false;
    //字体设置
    public int fontSizeIndex = 1;
    /**
     * fontSizeIndex indexes textZoomSteps, so the stored font setting must lie between 0 and 5;
     * index 1 (default) gives 100 percent text zoom and index 3 gives 117 percent.
     */
    public int[] textZoomSteps = new int[]{92, 100, 108, 117, 128, 138};
    public final JsInspectorHelper jsInspectorHelper = new JsInspectorHelper();
    /**
     * Records whether the title bar background was last set by a JS API; restoreTitleBarColor
     * resets both colours to DEFAULT at each page start when they came from JSAPI.
     */
    public IWebContainerContract.IWebContainerView.SetNavColorSource navBgSource
            = IWebContainerContract.IWebContainerView.SetNavColorSource.DEFAULT;
    public IWebContainerContract.IWebContainerView.SetNavColorSource navFgSource
            = IWebContainerContract.IWebContainerView.SetNavColorSource.DEFAULT;
    /**
     * Set in onSaveInstanceState and cleared in onResume; while it is set, onDestroy keeps the
     * injected data bound so a recreated fragment can bind the same arguments again.
     */
    private boolean savingState = false;
    /**
     * True between onPageShow and onPageHide; decides whether renderer loss shows an error page
     * now or reloads silently, and whether the final renderer-loss error page appears.
     */
    public boolean isForeground = false;
    public final WebPluginManager pluginManager = new WebPluginManager();
    /**
     * Forwards page and fragment lifecycle events to every plugin in pluginManager; plugins added
     * in registerPlugins get onViewCreated only because registration happens earlier, in
     * getContentView.
     */
    public final PluginLifecycleDispatcher lifecycleHelper = new PluginLifecycleDispatcher(pluginManager);
    private WebCommentLifecycleCallbackExtension webViewLifecycleListener = null;
    private InjectApiHelper injectHandlerHelper = new InjectApiHelper();
    /**
     * Receives a supplier instead of a fixed URL, so it always reads the URL the WebView currently
     * shows, or null when no WebView exists.
     */
    public final WebContainerNetworkObserver networkObserver = new WebContainerNetworkObserver(() -> getCurrentUrl());
    //是否网络下主动触发过renderProcessGone方法导致的destroyWebView
    public boolean renderGoneRecovered = false;
    /**
     * Counts renderer losses in this fragment. Losses 1 to 3 rebuild the WebView automatically if
     * network is up and battery is not low; the fourth, or any loss offline or in low power, goes
     * to onRenderGoneFinal and sets renderGoneRecovered so onResume rebuilds later. loadUrlSafely
     * reports load cost only while the count is 0.
     */
    public int renderGoneCount = 0;
    public final PageLoadTracker pageLoadTracker = new PageLoadTracker();
    /**
     * Tasks queued for later execution; onDestroyView clears the list so none of them runs against
     * a torn-down view.
     */
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Null means the value was never set, so applyTitleBarState skips it and the title bar keeps
     * its own default.
     */
    public Boolean bizViewVisible = null;
    public Boolean statusBarVisible = null;
    public Boolean retainedState = null;
    private View extensionLoadingView = null;
    private View extensionErrorView = null;
    /**
     * Filled by getLocationOnScreen; index 1 is the WebView top in screen pixels, which
     * recordTouchY adds to turn a view-local touch Y into a screen Y.
     */
    private int webViewLocation[] = new int[2];
    /**
     * Current vertical shift applied to the WebView with offsetTopAndBottom to keep an input above
     * the keyboard; negative means moved up, and every reset path applies the negated value and
     * sets this back to 0.
     */
    private int webViewOffsetY = 0;
    /**
     * Last touch position in screen pixels, or -1 when unknown; onKeyboardHeightChanged does
     * nothing while it is not positive.
     */
    private int touchY = -1;

    /**
     * Listeners are kept in fields so initWebViewListener can remove the same instance before
     * adding it, which stops duplicate registration when listeners are set up again after a
     * refresh.
     */
    private View.OnLayoutChangeListener layoutChangeListener =
            (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    onWebViewLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);

    private View.OnTouchListener touchListener = (view, event) -> recordTouchY(view, event);

    private View.OnScrollChangeListener scrollChangeListener =
            (view, scrollX, scrollY, oldScrollX, oldScrollY) ->
                    resetWebViewOffset(view, scrollX, scrollY, oldScrollX, oldScrollY);

    /**
     * Top chrome height from getTopOffset, subtracted when computing how far the WebView may move
     * up for the keyboard.
     */
    protected int keyboardOffset = 0;

    /**
     * Registered with SccBlockManager in onViewCreated and unregistered in onDestroyView; it keeps
     * blockedUrls and the timeout check consistent with block decisions made outside the WebView.
     */
    private final SccBlockCallback sccBlockCallback = new SccBlockCallback() {
        @Override
        public void onResume(String safeUrl) {
            String msg = "sccBlockCallback onResume safeUrl=" + LogSafeUtils.maskUrl(safeUrl);
            ComponentLogger.log(LOG_MODULE, "", "575");
            Log.i(TAG, msg);
            // Only acts while something is blocked and the page has not loaded yet; removing the
            // URL and restarting the check gives the released page a fresh timeout.
            if (!blockedUrls.isEmpty() && !pageLoaded) {
                blockedUrls.remove(safeUrl);
                startPageStatusCheck("after scc check");
            }
        }

        @Override
        public void onReport(String safeUrl, String errorType, String errorLevel, String errorInfo) {
            WebContainerTracker.INSTANCE.reportSccError(safeUrl, errorType, errorLevel, errorInfo, bizScene,
                    getAppId(getArguments()), traceId);
        }

        @Override
        public void onBlock(String safeUrl) {
            String msg = "sccBlockCallback onBlock safeUrl=" + LogSafeUtils.maskUrl(safeUrl);
            ComponentLogger.log(LOG_MODULE, "", "586");
            Log.i(TAG, msg);

            // The URL is recorded before the WebView null check, so a block reported before the
            // WebView exists is still known when it is created.
            addWithMonitor(blockedUrls, safeUrl);

            if (webView == null) {
                return;
            }

            // Cancelling the pending timeout check stops the network error page from replacing the
            // block page that is being shown.
            if (blockedUrls.contains(extraUrl)
                    || blockedUrls.contains(webView.getUrl())) {
                ComponentLogger.log(LOG_MODULE, "", "593");
                Log.i(TAG, "on scc block page, so cancel page status check");
                webView.removeCallbacks(pageStatusCheckRunnable);
            }

            // The blocked page is treated as finished, so progress and loading views are hidden
            // and the title bar background made transparent, the same as in onPageFinished.
            hideLoadingProgress();
            setLoadingVisible(false);
            if (titleBar != null) {
                titleBar.setBackgroundAlpha(0.0F);
            }
        }
    };

    private final View.OnClickListener backClickListener = view -> onBackClick(view);
    protected LoadUrlInterceptor webViewInterceptor = null;
    /**
     * Read once when the fragment is constructed; chooses whether interceptLoadUrl goes through
     * LoadUrlInterceptor and whether onDestroyView releases it.
     */
    private final boolean actionFgEnabled = isActionFgEnabled();
    /**
     * Main-looper handler used only for the delayed stopBlockGc safety call posted by
     * startBlockGc.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Routed to onCloseClick, which lets the delegate consume the click before close runs.
     */
    private View.OnClickListener closeClickListener = view -> onCloseClick(view);

    /**
     * Client监听
     */
    private final IWebViewClientListener clientListener = new IWebViewClientListener() {
        // Listener installed on WebContainerClient; each callback here keeps pageLoaded, loading
        // views and trackers in step with the WebView. On renderer loss, pageLoaded is set first
        // so a pending timeout check does nothing for the dead page, and only the WebView attached
        // to this fragment is handled.
        @Override
        public void onRenderProcessGone(WebView view) {
            ComponentLogger.log(LOG_MODULE, "", "817");
            Log.i(TAG, "webcontainerfragment onRenderProcess Gone");
            pageLoaded = true;

            if (getRealActivity() == null || getRealActivity().isFinishing()) {
                return;
            }

            if (view == null || view != webView) {
                String msg = "onRenderProcessGone new logic WebView can not be removed, webView == null " + (view == null);
                ComponentLogger.log(LOG_MODULE, "", "824");
                Log.i(TAG, msg);
                return;
            }

            // When RenderGoneHandler asks for an error page, a visible page shows it and a
            // background page reloads or recovers at once, without destroying the WebView.
            if (RenderGoneHandler.shouldShowErrorPage()) {
                WebContainerTracker.INSTANCE.reportRenderGone(bizScene, getAppId(getArguments()), extraUrl, traceId);
                RenderGoneHandler.onRenderGone();

                if (isForeground) {
                    showWebErrorPage();
                } else {
                    reloadOrRecover();
                }
                return;
            }

            // Otherwise the dead WebView is torn down and its delegate told before the retry
            // budget in renderGoneCount decides between rebuilding and the final error page.
            networkObserver.onLoadEnd();
            RenderGoneMonitor.INSTANCE.setRenderGone(true);
            destroyWebView();

            if (viewDelegate != null) {
                viewDelegate.onRenderProcessGone();
            }

            renderGoneCount++;
            if (renderGoneCount <= 3 && NetworkUtils.isNetworkAvailable(getContext())
                    && !BatteryMonitor.getInstance().isLowPower()) {
                combineInitWebView();
            } else {
                //进程真的被杀死
                renderGoneRecovered = true;
                ComponentLogger.log(LOG_MODULE, "", "858");
                Log.i(TAG, "web container render is real Gone");
                onRenderGoneFinal();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error counts as loaded so the timeout check does not show a second error
            // page on top of this one.
            pageLoaded = true;

            showErrorPage(view, failingUrl, errorCode, description, false);
            networkObserver.onLoadEnd();
        }

        @Override
        public void onUrlLoad(WebView view, String url) {
            pageStatusHandler.updateStatus();
        }

        /**
         * 页面开始加载
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Debug marking and the JS inspector attach first, so they see every page start,
            // including redirects inside the same WebView.
            DebugWebViewMarker.mark(webView);
            jsInspectorHelper.attach(webView, url, (ViewStub) rootView.findViewById(R.id.web_js_inspector_stub));

            pageLoaded = true;
            RenderGoneHandler.resetRenderGone();
            lifecycleHelper.onPageStarted(url == null ? "" : url);
            setLoadingVisible(true);
            // jsbridge 加载
            jsBridgeInjector.reset();
            // Clearing urlLoading lets the first title of the new page through onReceivedTitle.
            urlLoading = false;

            // 页面变化时解析一下头部的 query api
            queryApiManager.parse(url, traceId);

            pageStatusHandler.onUrlChanged(url);
            DebugWindowHandler.handle(url, view);

            // URL parameters are parsed on the shared fixed pool off the UI thread;
            // String.valueOf(url.toCharArray()) passes a separate string with the same characters.
            if (!TextUtils.isEmpty(url)) {
                // 解析 url 中的参数
                CoreThreadPool.getDefault().getFixedThreadPool()
                        .execute(new UrlParamParseTask(webView, String.valueOf(url.toCharArray())));
            }

            // Title bar style depends on the new URL and whether the more menu is shown, and the
            // recorded title bar state is then replayed on top of it.
            TitleBarStyleHelper.update(showMoreMenu, url, titleBar);

            applyTitleBarState();

            pageLoadTracker.onPageStarted(webView, url);

            // A JS API can set navigation colours on one page; restoring them at each page start
            // stops them carrying over to the next page.
            restoreTitleBarColor();
            ArrayList<AbstractInjectJSApiHandler> handlers = getInjectJSApiHandlers();
            // Each injected handler gets onPageStart in its own try block, so one failing handler
            // does not stop the rest from being notified.
            if (!CollectionUtils.isEmpty(handlers)) {
                for (AbstractInjectJSApiHandler handler : handlers) {
                    try {
                        handler.onPageStart();
                    } catch (Exception e) {
                        ComponentLogger.log(LOG_MODULE, "", "749");
                        Log.e(TAG, "onPageStart exception!!");
                    }
                }
            }
        }

        @Override
        public void onOverrideUrlLoading(WebView view, String url) {
            // A feature gate decides whether a URL override alone counts as loaded; when it is
            // off, an overriding navigation suppresses the timeout error page.
            if (!FeatureGatingModule.getFeatureGatingService().isEnable("openplatform.errorpage.disable.override.enable")) {
                pageLoaded = true;
            }
            if (queryApiManager != null) {
                ComponentLogger.log(LOG_MODULE, "", "768");
                Log.i(TAG, "support OverrideUrlLoading parse query api");
                queryApiManager.parse(url, traceId);
            }

            if (fragmentObserver != null) {
                fragmentObserver.onOverrideUrlLoading(view, url);
            }

            DebugWindowHandler.handle(url, view);
            networkObserver.onNavigation();
        }

        /**
         * 页面完全加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the first finished page feeds the boost tracer, so later navigations inside the
            // same WebView do not skew launch timing.
            pageLoaded = true;
            lifecycleHelper.onPageFinished(url == null ? "" : url);
            RenderGoneHandler.resetRenderGone();

            if (!pageFinishedOnce) {
                pageFinishedOnce = true;
                ComponentLogger.log(LOG_MODULE, "", "786");
                Log.i(TAG, "onBoostTracerPageFinish");
                BoostTracer.INSTANCE.onPageFinish(webView);
                WebContainerDependency.getDependency().onBoostTracerPageFinish();
            }

            // Loading UI is hidden and the title bar made transparent again; scrolling later
            // raises its alpha in viewScrollListener.
            hideLoadingProgress();
            setLoadingVisible(false);
            if (titleBar != null) {
                titleBar.setBackgroundAlpha(0.0F);
            }

            pageStatusHandler.updateStatus();

            webViewMonitor.check(getContext(), webView, false, true);

            // Ends the GC and IO blocking started in getContentView, usually earlier than the
            // 3-second safety stop posted by startBlockGc.
            stopBlockGc();
            networkObserver.onLoadEnd();

            // Track id and extra data are read from the delegate only after load, so values it
            // sets during the load are included.
            if (viewDelegate instanceof IWebAppBizDelegate) {
                pageLoadTracker.setTrackId(((IWebAppBizDelegate) viewDelegate).getTrackId());
                pageLoadTracker.setTrackExtra(((IWebAppBizDelegate) viewDelegate).getTrackExtra());
            }
        }
    };

    /**
     * 长按进入预览或者关注等操作
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returns true only when LongClickHandler accepts the hit-test result, so other long
            // presses keep the WebView's default behaviour.
            if (webView == null) {
                return false;
            }
            WebView.HitTestResult result = webView.getHitTestResult();

            if (longClickHandler.canHandle(result)) {
                longClickHandler.handle(getRealActivity(), result, webView);
                return true;
            }

            return false;
        }
    };

    private OnViewScrollListener viewScrollListener = new OnViewScrollListener() {
        @Override
        public void onScrollStateChanged(int scrollX, int scrollY, int scrollState) {
            // The observer hears every scroll state change, even when no WebView or title bar
            // exists.
            if (fragmentObserver != null) {
                fragmentObserver.onScrollStateChanged(scrollX, scrollY, scrollState);
            }
            //更新Titlebar状态
            if (webView == null || titleBar == null) {
                return;
            }

            // 滚动丢失问题规避，使用移动范围也进行判断
            int offset = (int) (webView.getContentHeight() * webView.getScaleY() - webView.getHeight());
            // Title bar fading applies only when content is taller than the WebView by more than
            // 120 dp. Example at density 3: content 2000 px at scale 1 in a 1500 px view gives
            // offset 500, over 360, so it fades. Then scrollY 180 gives alpha 180 / 360 = 0.5, and
            // values above 1 are passed on unchanged.
            boolean contentScrollable = offset > UIHelper.dp2px(120.0F);

            // Alpha updates only for scroll states 0 and 1; the content-range test stands in when
            // scroll events go missing.
            if ((scrollState == 1 || scrollState == 0) && contentScrollable) {
                float alpha = (float) scrollY / UIHelper.dp2px(120.0F);

                if (titleBar != null) {
                    titleBar.setBackgroundAlpha(alpha);
                }
            }
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Scroll positions go to the delegate, the observer and every plugin, in that order.
            if (viewDelegate != null) {
                viewDelegate.onScrollChanged(l, t, oldl, oldt);
            }
            if (fragmentObserver != null) {
                fragmentObserver.onScrollChanged(l, t, oldl, oldt);
            }
            lifecycleHelper.onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        public void onOverScrolled(int x, int y, int oldX, int oldY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, boolean isTouchEvent) {
            if (fragmentObserver != null) {
                fragmentObserver.onOverScrolled(x, y, oldX, oldY, scrollX, scrollY, scrollRangeX, scrollRangeY, isTouchEvent);
            }
        }
    };

    /**
     * Future of the pending data binding; the success callback reads it to see if binding was
     * cancelled, and onDestroy cancels it when unfinished.
     */
    public Future dataBindFuture = null;

    /**
     * Facade given to injected handlers; its title bar setters only record values in fragment
     * fields, so the state is kept even when no title bar exists.
     */
    public final IWebContainerContract.IWebContainerView containerView = new IWebContainerContract.IWebContainerView() {

        @Override
        public Fragment getFragment() {
            return WebContainerFragment.this;
        }

        @Override
        public Context getContext() {
            return WebContainerFragment.this.getContext();
        }

        @Override
        public IWebContainerContract.IWebContainerView.IWebContainerTitleBar getTitleBar() {
            // A new object is returned on every call, but all state lives in the fragment fields,
            // so any instance reads and writes the same values.
            return new IWebContainerContract.IWebContainerView.IWebContainerTitleBar() {
                @Override
                public void restoreBackgroundColor() {
                    navBgSource = IWebContainerContract.IWebContainerView.SetNavColorSource.DEFAULT;
                }

                @Override
                public void restoreForegroundColor() {
                    navFgSource = IWebContainerContract.IWebContainerView.SetNavColorSource.DEFAULT;
                }

                @Override
                public void setBizViewVisible(boolean visible) {
                    bizViewVisible = visible;
                }

                @Override
                public void setStatusBarVisible(boolean visible) {
                    statusBarVisible = visible;
                }

                @Override
                public void setRetainedState(Boolean state) {
                    retainedState = state;
                }

                @Override
                public void setTitleBarVisible(boolean visible) {
                    showTitleBar = visible;
                }

                @Override
                public void setRootBackVisible(boolean visible) {
                    showRootBack = visible;
                }
            };
        }

        @Override
        public IWebContainerContract.IApiContext getApiContext() {
            return containerContract;
        }
    };

    /**
     * API context shared by handlers and UrlSafetyChecker; getBridgeInfo builds its bridge info
     * once and then returns the cached object.
     */
    private IWebContainerContract.IApiContext containerContract = new IWebContainerContract.IApiContext() {

        private IWebContainerContract.IApiContext.IBridgeInfo bridgeInfo;
        private boolean enabled = true;

        @Override
        public IWebContainerContract.IApiContext.IBridgeInfo getBridgeInfo() {
            if (bridgeInfo != null) {
                return bridgeInfo;
            }
            // The bridge name and API lookup are read live from jsBridgeInjector and
            // openApiManager on each call, so they follow any later change to those objects.
            return bridgeInfo = new IWebContainerContract.IApiContext.IBridgeInfo() {
                @Override
                public String getBridgeName() {
                    return jsBridgeInjector.getBridgeName();
                }

                @Override
                public boolean hasApi(String name) {
                    return openApiManager.hasApi(name);
                }
            };
        }

        @Override
        public void addEventListener(String eventName, JsEventListener<?> listener) {
            openApiManager.addEventListener(eventName, listener);
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public Bundle getArguments() {
            return WebContainerFragment.this.getArguments();
        }

        /**
         * 当前引擎类型
         * @return 当前引擎类型
         */
        @Override
        public int getLoadType() {
            // A loadType of -1 is logged as an error but still returned, so callers must handle it
            // themselves.
            if (loadType == -1) {
                String message = "" + loadType;
                ComponentLogger.log(LOG_MODULE, "", "3328");
                Log.e(TAG, message);
            }
            return loadType;
        }
    };

    /**
     * WebView resource strings to grant on the next grant call: checkCapturePermission adds
     * resources whose Android permission is already held, and onRequestPermissionsResult adds
     * newly granted ones; the set is not cleared in this class.
     */
    private Set<String> deniedPermissions = new HashSet<>();

    /**
     * Per-host list of resources the user allowed in the grant dialog; when it already contains
     * everything now requested, handlePermissionRequest grants without showing the dialog.
     */
    private final HashMap<String, ArrayList<String>> grantedPermissionsByHost = new HashMap<>();

    /**
     * 加载超时后检查页面状态，未加载成功时展示错误页
     */
    public final Runnable pageStatusCheckRunnable = new Runnable() {

        // Posted by startPageStatusCheck after the URL's load timeout; it does nothing when any
        // loaded signal arrived or no WebView exists. For APK download URLs it only logs, because
        // a download never finishes a page load and an error page would be misleading.
        @Override
        public void run() {
            if (pageLoaded) {
                ComponentLogger.log(LOG_MODULE, "", "3821");
                Log.i(TAG, "loadurl success so do nothing");
                return;
            }

            if (webView == null) {
                ComponentLogger.log(LOG_MODULE, "", "3826");
                Log.i(TAG, "mWebView is null");
                return;
            }

            if (!ApkUrlUtils.isApkUrl(extraUrl)
                    && !ApkUrlUtils.isApkUrl(webView.getUrl())) {
                ComponentLogger.log(LOG_MODULE, "", "3834");
                Log.i(TAG, "tryCheckPageStatus show error page");
                showWebErrorPage();
                return;
            }

            ComponentLogger.log(LOG_MODULE, "", "3831");
            Log.i(TAG, "download apk url so not show retry dialog");
        }
    };

    public WebContainerFragment() {
    }

    /**
     * Inflates and hands the start time, layout id and result to LancetHook.record so layout
     * inflation cost is measured.
     */
    public static View inflateView(LayoutInflater inflater, int resId, ViewGroup root) {
        long start = System.currentTimeMillis();
        View v = inflater.inflate(resId, root);
        LancetHook.record(start, resId, v, inflater);
        return v;
    }

    public static View inflateView(LayoutInflater inflater, int resId, ViewGroup root, boolean attachToRoot) {
        long start = System.currentTimeMillis();
        View v = inflater.inflate(resId, root, attachToRoot);
        LancetHook.record(start, resId, v, inflater);
        return v;
    }

    /**
     * Runs BigCollectionDetectHook.check on the map before the put, so oversized collections are
     * noticed; returns the previous value like HashMap.put.
     */
    public static Object putWithMonitor(HashMap receiver, Object key, Object value)
    {
        BigCollectionDetectHook.check(null, receiver);
        return receiver.put(key, value);
    }

    /**
     * List counterpart of putWithMonitor: runs the collection check, then adds and returns the add
     * result.
     */
    public static boolean addWithMonitor(ArrayList receiver, Object element) {
        BigCollectionDetectHook.check(receiver, null);
        return receiver.add(element);
    }

    /**
     * Rebuilds url with its query cleared, spaaUrl as the new encoded path if not empty, then
     * queryParams, then original parameters not overridden. Example: path /x with p=1&q=2, spaaUrl
     * /y and queryParams {q=3} give path /y with q=3&p=1. A repeated original name keeps only its
     * first value.
     */
    private static String buildUrlWithParams(String url, String spaaUrl,
                                             HashMap<String, String> queryParams) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        if (!TextUtils.isEmpty(spaaUrl)) {
            builder.encodedPath(spaaUrl);
        }
        if (queryParams != null && !queryParams.isEmpty()) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        Set<String> queryParamNames = uri.getQueryParameterNames();
        for (String name : queryParamNames) {
            if (queryParams == null || !queryParams.containsKey(name)) {
                builder.appendQueryParameter(name, uri.getQueryParameter(name));
            }
        }
        return builder.build().toString();
    }


    /**
     * Moves the WebView up by the less negative of the two limits and records it for later undo.
     * Example: newWebViewY -560 and maxNewWebViewY -812 give -560, so the view shifts up 560 px.
     */
    private void adjustWebViewOffset(int newWebViewY, int maxNewWebViewY) {
        String msg = "" + newWebViewY + ", maxOffset:" + maxNewWebViewY;
        ComponentLogger.log(LOG_MODULE, TAG, "521");
        Log.i(TAG, msg);

        int finalNewWebViewY = Math.max(newWebViewY, maxNewWebViewY);
        webView.offsetTopAndBottom(finalNewWebViewY);
        webViewOffsetY = finalNewWebViewY;
    }


    /**
     * Any WebView scroll undoes the keyboard shift, because after scrolling the recorded offset no
     * longer matches where the focused input is.
     */
    private void resetWebViewOffset(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (webViewOffsetY != 0) {
            String msg = "" + -webViewOffsetY;
            ComponentLogger.log(LOG_MODULE, TAG, "420");
            Log.i(TAG, msg);
            webView.offsetTopAndBottom(-webViewOffsetY);
            webViewOffsetY = 0;
        }
    }

    /**
     * If a new layout put the WebView back at top 0 while the old top equalled the recorded
     * offset, layout has already undone the shift, so only the bookkeeping and touchY are cleared
     * and the view is not moved twice.
     */
    private void onWebViewLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        webView.getLocationOnScreen(webViewLocation);
        String msg = "" + top + ",oldTop:" + oldTop + "locationY:" + webViewLocation[1];
        ComponentLogger.log(LOG_MODULE, TAG, "406");
        Log.i(TAG, msg);

        if (top == 0 && webViewOffsetY != 0 && oldTop == webViewOffsetY) {
            ComponentLogger.log(LOG_MODULE, TAG, "408");
            Log.i(TAG, "reset mWebViewAdjustYOffset and touchY");
            webViewOffsetY = 0;
            touchY = -1;
        }
    }

    /**
     * Grant goes through a Helios preInvoke hook first; when the hook intercepts, the request is
     * left ungranted and the WebView keeps waiting for an answer.
     */
    private static void grantPermission(PermissionRequest request, String[] permission) {
        if (new HeliosApiHook().preInvoke(102605, "android/webkit/PermissionRequest", "grant", request,
                new Object[]{permission}, "void",
                new HeliosExtraInfo(false, "([Ljava/lang/String;)V", "")).isIntercept()) {
            return;
        }
        request.grant(permission);
    }

    /**
     * Called from initWebView on each new WebView, so keyboard listeners attach again after a
     * renderer-loss rebuild.
     */
    private void onWebViewCreated(WebView webView) {
        ComponentLogger.log(LOG_MODULE, TAG, "3794");
        Log.i(TAG, "onWebView created");
        initWebViewListener();
    }

    /**
     * View removals go through ViewRemoveHook.record first, so each removal by this fragment is
     * logged; the four helpers differ only in parent type and whether one or all children go.
     */
    public static void removeAllChildren(FrameLayout v) {
        ViewRemoveHook.record("removeAllViews");
        v.removeAllViews();
    }

    public static void removeChildView(FrameLayout v, View view) {
        ViewRemoveHook.record("removeView");
        v.removeView(view);
    }

    public static void removeAllChildren(LinearLayout v) {
        ViewRemoveHook.record("removeAllViews");
        v.removeAllViews();
    }

    public static void removeChildView(LinearLayout v, View view) {
        ViewRemoveHook.record("removeView");
        v.removeView(view);
    }

    /**
     * Calls allowContinueLoad at once in tab mode, without an app id, or with the app-verify gate
     * off; otherwise shows a white loading cover and asks IOpenPlatformApi to decide, which then
     * calls the callback.
     */
    private void tryCheckAppState(CheckAppStateCallback checkAppStateCallback) {
        if (isTabMode()) {
            ComponentLogger.log(LOG_MODULE, TAG, "3414");
            Log.i(TAG, "tryCheckAppState----isTabMode--return");
            checkAppStateCallback.allowContinueLoad();
        } else if (TextUtils.isEmpty(intentAppId)) {
            checkAppStateCallback.allowContinueLoad();
            ComponentLogger.log(LOG_MODULE, TAG, "3422");
            Log.i(TAG, "mIntentAppId----isEmpty--return");
        } else {
            if (!isAppVerifyOptimized()) {
                checkAppStateCallback.allowContinueLoad();
                return;
            }

            ComponentLogger.log(LOG_MODULE, TAG, "3430");
            Log.i(TAG, "start CheckAppState--");

            if (loadingViewContainer != null) {
                loadingViewContainer.setBackgroundColor(getResources().getColor(R.color.ud_N00));
                loadingViewContainer.setVisibility(View.VISIBLE);
            }

            IOpenPlatformApi openPlatformApi = ApiUtils.getApi(IOpenPlatformApi.class);
            if (openPlatformApi != null) {
                openPlatformApi.checkAppStateStrategy(webView, intentAppId, extraUrl, checkAppStateCallback);
            }
        }
    }

    /**
     * Success path of viewDelegate.loadMeta. It builds extraUrl from the meta URL plus any stored
     * SPA path and query, reports success, and clears metaLoadFailed. For meta loads it installs
     * the download listener and calls onCreateView, delayed from initWebView, then replays a
     * pending resume, and finally runs loadData.
     */
    private void loadMetaPackage(OPMonitor setLoadResult, String url) throws Exception {
        loadMetaUrl = url;
        if (!TextUtils.isEmpty(url) && (!TextUtils.isEmpty(spaPath) || queryParams != null)) {
            extraUrl = buildUrlWithParams(url, spaPath, queryParams);
        } else {
            extraUrl = url;
        }
        // A fragment that became inactive while meta loaded reports the failure and stops, so
        // nothing is loaded into a finishing activity.
        if (!isActive()) {
            WebContainerTracker.INSTANCE.reportLoadFail(bizScene, "load_meta_context_is_not_active",
                    getAppId(getArguments()), extraUrl, traceId);
            return;
        }

        String msg = "" + viewDelegate.getDelegateUrlInfo(extraUrl);
        ComponentLogger.log(LOG_MODULE, TAG, "1465");
        Log.i(TAG, msg);
        viewDelegate.onLoadMetaResult(extraUrl, true, null);
        setLoadResult.setResultTypeSuccess().timing().flush();
        metaLoadFailed = false;

        if (loadType == 0) {
            ComponentLogger.log(LOG_MODULE, TAG, "1472");
            Log.i(TAG, "load meta pkg finish success, call biz delegate onCreateView");
            webView.setDownloadListener(DownloadListenerFactory.create(extraUrl, webView, getRealActivity(), this::goBack,
                    getAppId(getArguments()), webViewRootLayout, titleBar, traceId, () -> isMetaPageShowing(),
                    new IDownloadStartCallback() {
                        @Override
                        public void onDownloadStart() {
                            pageLoaded = true;
                            if (viewDelegate != null) {
                                viewDelegate.onDownloadStart();
                            }
                            hideLoadingProgress();
                        }
                    }, () -> getMetaPageUrl()));
            if (viewDelegate != null) {
                viewDelegate.onCreateView(this, webView);
                dispatchPendingResume();
            }
        }

        loadData();
    }

    /**
     * Marks the failure so reloadOrRecover retries meta instead of reloading, gives subclasses a
     * chance to create a WebView through onLoadMetaFailCreateWebView, then shows the error page
     * with code -1.
     */
    private void onLoadMetaFail(OPMonitor setLoadResult, Throwable e) throws Exception {
        String msg = "" + e.getLocalizedMessage();
        ComponentLogger.log(LOG_MODULE, TAG, "1493");
        Log.e(TAG, msg);
        WebContainerTracker.INSTANCE.reportLoadFail(bizScene, "loadMetaFail", getAppId(getArguments()), extraUrl, traceId);
        metaLoadFailed = true;
        viewDelegate.onLoadMetaResult(null, false, e);
        setLoadResult.setResultTypeFail().timing().flush();

        // call create webview once for webview access OverrideUrlLoading
        onLoadMetaFailCreateWebView();
        showErrorPage(webView, extraUrl, -1, getLoadMetaFailDesc(), false);
    }

    /**
     * Sorts one requested resource. Example: for AUDIO_CAPTURE the app permission is RECORD_AUDIO;
     * if it is already held the resource goes into deniedPermissions to be granted, otherwise
     * RECORD_AUDIO joins the list that will be requested from the system.
     */
    private void checkCapturePermission(String resource, List<String> uncheckedPermCache) {
        String androidPermission = webPermissionToAndroid.get(resource);
        if (androidPermission == null) {
            ComponentLogger.log(LOG_MODULE, TAG, "3720");
            Log.i(TAG, "not define permission so return");
            return;
        }

        boolean hasCapturePermission = ActivityCompat.checkSelfPermission(getRealActivity(), androidPermission) == PackageManager.PERMISSION_GRANTED;
        String msg = "capture permission = [" + androidPermission + "] " + hasCapturePermission;
        ComponentLogger.log(LOG_MODULE, TAG, "3725");
        Log.i(TAG, msg);
        if (!hasCapturePermission) {
            uncheckedPermCache.add(androidPermission);
        } else {
            deniedPermissions.add(resource);
        }
    }

    /**
     * Empty grants are ignored; an existing host list is extended in place and stored again,
     * otherwise the granted list itself becomes the host entry.
     */
    private void saveGrantedPermissions(ArrayList<String> hostGrantedPermissions, String host, ArrayList<String> currentGrantedPermissions) {
        if (currentGrantedPermissions.size() == 0) {
            return;
        }

        if (hostGrantedPermissions != null && hostGrantedPermissions.size() != 0) {
            hostGrantedPermissions.addAll(currentGrantedPermissions);
            putWithMonitor(grantedPermissionsByHost, host, hostGrantedPermissions);
        } else {
            putWithMonitor(grantedPermissionsByHost, host, currentGrantedPermissions);
        }

    }

    /**
     * Request code 1002 must match the check in onRequestPermissionsResult, or the result would
     * never reach the pending web request.
     */
    private void requestAppPermissions(List<String> unCheckedPermissions) {
        String[] permissionsArr = unCheckedPermissions.toArray(new String[0]);
        requestPermissions(permissionsArr, 1002);
        String msg = "" + unCheckedPermissions;
        ComponentLogger.log(LOG_MODULE, TAG, "3749");
        Log.i(TAG, msg);
    }

    /**
     * Returns true only when an error view extension exists, a context is available and the
     * extension reports it showed its view, which lets showErrorPage skip its own pages.
     */
    private boolean showErrorViewExtension(int errorCode, String description) {
        Context context = getContext();
        if (errorViewExtension != null && context != null) {
            boolean result = errorViewExtension.showErrorView(errorCode, description);
            String msg = "mErrorViewExtension.showErrorView---" + result;
            ComponentLogger.log(LOG_MODULE, TAG, "4020");
            Log.i(TAG, msg);
            return result;
        }

        return false;
    }

    /**
     * Converts the touch Y inside the WebView to a screen Y. Example: touch at 400 with the
     * WebView top at 200 gives 600. Returns false so the WebView still gets the event.
     */
    private boolean recordTouchY(View v, MotionEvent evt) {
        touchY = (int) (evt.getY() + webViewLocation[1]);
        return false;
    }

    /**
     * Binds injected data for these arguments; isFastLaunch is true when it was bound earlier. The
     * callback runs through UIGetDataCallback, and success goes on to onDataBound unless binding
     * was cancelled or the fragment is inactive. A missing future on a slow launch fails at once.
     */
    private void bindContainerData() {
        PageMonitor.getInstance().startStep("initWithContainerV2");

        boolean isFastLaunch = ((InjectDataStore) InjectDataManager.getInstance()).isBound(getArguments());
        Future future = dataBindFuture = ((InjectDataStore) InjectDataManager.getInstance()).bindData(getArguments(),
                new UIGetDataCallback(new IGetDataCallback<InjectData>() {
            @Override
            public void onSuccess(InjectData session) {
                PageMonitor.getInstance().endStep("initWithContainerV2");

                boolean isRunning = dataBindFuture != null && !dataBindFuture.isCancelled();
                // Operator precedence makes this (not fast launch and not running) or not active,
                // so an inactive fragment always takes the failure branch, even on a fast launch.
                if (!isFastLaunch && !isRunning || !isActive()) {
                    String reason = dataBindFuture != null && !dataBindFuture.isCancelled()
                            ? "bind_feature_context_is_not_active" : "data_binding_task_is_canceled";
                    WebContainerTracker.INSTANCE.reportLoadFail(bizScene, reason, getAppId(getArguments()), extraUrl, traceId);
                    ComponentLogger.log(LOG_MODULE, "", "2682");
                    Log.i(TAG, "binding data success, but be canceled will finish");
                    finishOnLoadFail();
                    ((InjectDataStore) InjectDataManager.getInstance()).unbindData(getArguments());
                    PageMonitor.getInstance().report();
                } else {
                    ComponentLogger.log(LOG_MODULE, "", "2669");
                    Log.i(TAG, "binding data success");
                    WebContainerTracker.INSTANCE.reportBindSuccess(bizScene, getAppId(getArguments()), extraUrl, traceId);
                    onDataBound(session);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                PageMonitor.getInstance().endStep("initWithContainerV2");

                WebContainerTracker.INSTANCE.reportLoadFail(bizScene, "bind_data_error", getAppId(getArguments()), extraUrl, traceId);

                ComponentLogger.log(LOG_MODULE, "", "2696");
                Log.e(TAG, "binding data error will finish");
                finishOnLoadFail();
                ((InjectDataStore) InjectDataManager.getInstance()).unbindData(getArguments());
                PageMonitor.getInstance().report();
            }
        }));

        // With no future and no earlier binding, no callback will ever arrive, so the load fails
        // here rather than leaving the page blank.
        if (!isFastLaunch && future == null) {
            WebContainerTracker.INSTANCE.reportLoadFail(bizScene, "data_bind_task_is_null", getAppId(getArguments()), extraUrl, traceId);
            PageMonitor.getInstance().endStep("initWithContainerV2");
            ComponentLogger.log(LOG_MODULE, TAG, "2710");
            Log.e(TAG, "cannot get session to bind");
            finishOnLoadFail();
            PageMonitor.getInstance().report();
        }
    }

    /**
     * Reads the app-verify optimisation gate and logs the result; it decides both the app-state
     * check and whether initWebView shows the loading cover.
     */
    private boolean isAppVerifyOptimized() {
        boolean result = FeatureGatingModule.getFeatureGatingService().isEnable("openplatform.web.appverify.optimize");
        String msg = "" + result;
        ComponentLogger.log(LOG_MODULE, TAG, "3443");
        Log.i(TAG, msg);
        return result;
    }

    /**
     * When an error view extension exists, its view replaces the native error view in the root
     * layout. It is detached from any previous parent first, because a view with a parent cannot
     * be added again, and stays hidden until an error needs it.
     */
    private void initErrorViewExtension() {
        if (extensionManager != null) {
            errorViewExtension = extensionManager.getExtension(ErrorViewExtension.class);
        }

        Context context = getContext();
        if (errorViewExtension == null || context == null) {
            ComponentLogger.log(LOG_MODULE, TAG, "3453");
            Log.e(TAG, "mErrorViewExtension == null || context == null");
            return;
        }

        extensionErrorView = errorViewExtension.createView(context);
        if (webViewRootLayout != null && nativeErrorView != null) {
            removeChildView(webViewRootLayout, nativeErrorView);
        }
        if (extensionErrorView != null && extensionErrorView.getParent() != null) {
            ((ViewGroup) extensionErrorView.getParent()).removeView(extensionErrorView);
        }
        if (webViewRootLayout != null) {
            webViewRootLayout.addView(extensionErrorView);
        }
        if (errorViewExtension != null) {
            errorViewExtension.hideErrorView();
        }
    }

    /**
     * Registers per-launch JS API handlers first, then each handler in GlobalJsApiRegistry,
     * skipping null entries. Every handler is set up through injectHandlerHelper with the
     * activity, this fragment, injectData and containerView before registration.
     */
    private void registerInjectJSApi() {
        InjectData container = ((InjectDataStore) InjectDataManager.getInstance()).getData(getArguments());
        if (container == null || CollectionUtils.isEmpty(container.getJsApis())) {
            ComponentLogger.log(LOG_MODULE, TAG, "3481");
            Log.i(TAG, "registerInjectJSApi failed");
            return;
        }
        injectJSApiWrappers = container.getJsApis();
        for (int i = 0; i < injectJSApiWrappers.size(); i++) {
            InjectJSApiWrapper handler = injectJSApiWrappers.get(i);
            String name = handler.name;

            AbstractInjectJSApiHandler jsApiHandler = handler.handler;
            injectHandlerHelper.init(jsApiHandler, getRealActivity(), this, injectData, containerView, containerContract);
            openApiManager.register(name, injectHandlerHelper.getApiHandler(jsApiHandler));
        }

        for (Map.Entry entry : (Set<Map.Entry>) GlobalJsApiRegistry.INSTANCE.getHandlers().entrySet()) {
            AbstractInjectJSApiHandler handler = (AbstractInjectJSApiHandler) entry.getValue();
            if (handler == null) {
                ComponentLogger.log(LOG_MODULE, TAG, "3501");
                Log.i(TAG, "WeakReference handler is null,will continue");
                continue;
            }

            injectHandlerHelper.init(handler, getRealActivity(), this, injectData, containerView, containerContract);
            openApiManager.register((String) entry.getKey(), injectHandlerHelper.getApiHandler(handler));
        }

        ComponentLogger.log(LOG_MODULE, TAG, "3511");
        Log.i(TAG, "registerInjectJSApi success");
    }

    /**
     * Asks injectHandlerHelper to destroy every injected handler. In debug builds a failure is
     * rethrown so it is seen at once; in release it is logged and the loop moves on.
     */
    private void destroyInjectJSApi() {
        ArrayList<AbstractInjectJSApiHandler> handlers = getInjectJSApiHandlers();
        if (CollectionUtils.isEmpty(handlers)) {
            return;
        }
        for (AbstractInjectJSApiHandler handler : handlers) {
            try {
                injectHandlerHelper.destroy(handler);
            } catch (Exception e) {
                if (getContext() != null && DevEnvUtil.isDebugMode(getContext())) {
                    throw new RuntimeException(e);
                }
                ComponentLogger.log(LOG_MODULE, TAG, "3529");
                Log.e(TAG, "onWebViewDestroy error", e, true);
            }
        }
        ComponentLogger.log(LOG_MODULE, TAG, "3534");
        Log.i(TAG, "destroyInjectJSApi success");
    }

    /**
     * Releases handlers before a plain reload in resetWebView; unlike destroyInjectJSApi, release
     * failures in release builds are dropped without a log.
     */
    private void releaseInjectJSApi() {
        ArrayList<AbstractInjectJSApiHandler> handlers = getInjectJSApiHandlers();
        if (CollectionUtils.isEmpty(handlers)) {
            return;
        }
        for (AbstractInjectJSApiHandler handler : handlers) {
            try {
                injectHandlerHelper.release(handler);
            } catch (Exception e) {
                if (getContext() != null && DevEnvUtil.isDebugMode(getContext())) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Registers each injected query API with its handler set up the same way as JS APIs; a
     * meta-process handler is added only when the manager says a handler needs it.
     */
    private void registerQueryApi() {
        InjectData container = ((InjectDataStore) InjectDataManager.getInstance()).getData(getArguments());
        if (container != null && container.getQueryApis() != null) {
            injectQueryApiWrappers = container.getQueryApis();
            for (int i = 0; i < injectQueryApiWrappers.size(); i++) {
                InjectQueryApiWrapper wrapper = injectQueryApiWrappers.get(i);
                ((InjectDataStore) InjectDataManager.getInstance()).initHandler(wrapper.handler, getRealActivity(), this, injectData, containerView, containerContract);
                queryApiManager.register(wrapper.name, wrapper.handler);
            }
            if (queryApiManager.needMetaProcess()) {
                ComponentLogger.log(LOG_MODULE, TAG, "3605");
                Log.i(TAG, "init meta process handler");
                MetaProcessApiHandler metaHandler = new MetaProcessApiHandler();
                ((InjectDataStore) InjectDataManager.getInstance()).initHandler(metaHandler, getRealActivity(), this, injectData, containerView, containerContract);
                queryApiManager.registerMetaHandler(metaHandler);
            } else {
                ComponentLogger.log(LOG_MODULE, TAG, "3612");
                Log.i(TAG, "not add meta orientation handler");
            }

            ComponentLogger.log(LOG_MODULE, TAG, "3614");
            Log.i(TAG, "registerQueryApi success");
        } else {
            ComponentLogger.log(LOG_MODULE, TAG, "3592");
            Log.i(TAG, "registerQueryApi failed");
        }
    }

    /**
     * Keyboard shifting needs layout, touch and scroll listeners on the WebView, but only when a
     * keyboard provider exists and the option is on. Removing each listener before adding it keeps
     * exactly one of each after repeated calls. The scroll listener needs API 23, which added
     * setOnScrollChangeListener.
     */
    private void initWebViewListener() {
        if(keyboardHeightProvider != null && isSoftKeyboardOptEnabled()){
            ComponentLogger.log(LOG_MODULE, TAG, "3800");
            Log.i(TAG, "init webview listener");

            webView.getLocationOnScreen(webViewLocation);
            webView.removeOnLayoutChangeListener(layoutChangeListener);
            webView.addOnLayoutChangeListener(layoutChangeListener);
            webView.removeTouchListener(touchListener);
            webView.addTouchListener(touchListener);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ComponentLogger.log(LOG_MODULE, TAG, "3810");
                Log.i(TAG, "add scroll listener");
                webView.setOnScrollChangeListener(scrollChangeListener);
            }
        }
    }

    /**
     * WebView 回调的错误页面
     */
    private void initErrorView() {
        // An empty-state layout gets its primary button wired to retry; a layout without one makes
        // the whole error view clickable instead.
        UDEmptyState state = (UDEmptyState) nativeErrorView.findViewById(R.id.web_error_state);
        udEmptyState = state;
        if (state != null) {
            state.setPrimaryClickListener(view -> onEmptyStateRefresh(view));
        } else {
            nativeErrorView.setOnClickListener(view -> onNativeErrorViewClick(view));
        }
    }

    /**
     * Locale of the app language setting as a BCP 47 tag, sent as Accept-Language with the first
     * load.
     */
    private String getLanguageTag() {
        return LanguageManager.getInstance().getCurrentSetting().getLocale().toLanguageTag();
    }

    /**
     * isEnable is checked first and isCurrentEnable only when it is false, so the gate counts as
     * on if either check passes.
     */
    private boolean isActionFgEnabled() {
        boolean actionFgEnabled = FeatureGatingModule.getFeatureGatingService()
                .isEnable("openplatform.webrowser.multiexternal.enable");

        if (!actionFgEnabled) {
            actionFgEnabled = FeatureGatingModule.getFeatureGatingService()
                    .isCurrentEnable("openplatform.webrowser.multiexternal.enable");
        }
        String msg = "" + actionFgEnabled;
        ComponentLogger.log(LOG_MODULE, TAG, "3963");
        Log.i(TAG, msg);
        return actionFgEnabled;
    }

    /**
     * Without a loading extension, or without a context or container, the default progress bar
     * animates. Otherwise the extension view replaces the container's children and starts; it
     * stays hidden until onPageStarted shows it, and useProgressLoading is cleared so the bar is
     * not used.
     */
    private void initLoadingView() {
        if (extensionManager != null) {
            loadingExtension = extensionManager.getExtension(LoadingExtension.class);
        }

        if (loadingExtension == null || getContext() == null || loadingViewContainer == null) {
            //使用默认的WebProgress
            ComponentLogger.log(LOG_MODULE, TAG, "3998");
            Log.i(TAG, "use default loading view");
            startLoadingAnim();
            return;
        }

        loadingViewContainer.setVisibility(View.VISIBLE);

        removeAllChildren(loadingViewContainer);

        extensionLoadingView = loadingExtension.createView(getContext());
        loadingViewContainer.addView(extensionLoadingView);
        startLoadingAnim();
        // 因为ProgressBar 可能是默认的，所以不应该直接处理 progressBar 显示隐藏
        setLoadingVisible(false);

        useProgressLoading = false;
    }

    /**
     * Runs on the WebView queue from refreshTitleBar. It unlocks the bar, clears the close
     * drawable, rebuilds the bar, recomputes the back and close buttons, replays recorded state,
     * then runs pendingRunnable if one is set.
     */
    private void topRefreshStateHandle() {
        //页面Load状态改变，重置 titleBar 状态
        barLocked = false;
        titleBar.setCloseDrawable(null);
        setupTitleBar();
        updateNavigationState();
        applyTitleBarState();
        if (pendingRunnable != null) {
            pendingRunnable.run();
        }
    }

    /**
     * Supplier for the download listener, read each time a download starts so it reports the page
     * current at that moment.
     */
    private String getPageUrl() {
        return WebViewInfo.INSTANCE.getPageUrl(this, webView);
    }

    /**
     * Tells the download listener whether the page is in the foreground at the time of a download.
     */
    private boolean isPageShowing() {
        return isForeground;
    }

    /**
     * 设置loadingView的背景为透明
     */
    private void setLoadingBackground() {
        // Without a loading extension the cover is hidden on the UI thread; with one the cover
        // only becomes transparent so the extension view stays visible.
        if (loadingExtension == null) {
            ThreadUtils.runOnUIThread(() -> hideLoadingView());
        } else {
            loadingViewContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Does nothing when the cover is already gone, so repeated calls do not log or change the
     * background again.
     */
    private void hideLoadingView() {
        if (loadingViewContainer.getVisibility() == View.VISIBLE) {
            ComponentLogger.log(LOG_MODULE, TAG, "1555");
            Log.i(TAG, "mLoadingViewContainer-->View.GONE");
            loadingViewContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            loadingViewContainer.setVisibility(View.GONE);
        }
    }

    private String getMetaPageUrl() {
        return WebViewInfo.INSTANCE.getPageUrl(this, webView);
    }

    private boolean isMetaPageShowing() {
        return isForeground;
    }

    /**
     * Supplier for networkObserver; returns null when no WebView exists, otherwise the current URL
     * after sanitizeUrl.
     */
    private String getCurrentUrl() {
        if (webView == null) {
            return null;
        }
        return LarkWebViewUtils.sanitizeUrl(webView.getUrl());
    }

    /**
     * True only when the lark_enable_keyboard_auto_adjust query parameter equals the string 1
     * exactly; any other value or no queryParams means false.
     */
    private boolean isKeyboardAutoAdjustEnabled() {
        if (queryParams != null) {
            return TextUtils.equals(queryParams.get("lark_enable_keyboard_auto_adjust"), "1");
        }

        return false;
    }

    /**
     * Registers for keyboard height changes only when the option is on and both an activity and
     * the IWebApp API exist. keyboardOffset is taken first, because the shift calculation
     * subtracts it.
     */
    private void initKeyboardHeightListener() {
        if (isSoftKeyboardOptEnabled()) {
            keyboardOffset = getTopOffset();
            String msg = "" + keyboardOffset;
            ComponentLogger.log(LOG_MODULE, TAG, "548");
            Log.i(TAG, msg);

            IWebApp webApp = ApiUtils.getApi(IWebApp.class);
            if (getRealActivity() == null) {
                ComponentLogger.log(LOG_MODULE, TAG, "552");
                Log.e(TAG, "real activity is null");
            } else if (webApp != null) {
                keyboardHeightProvider = webApp.getKeyboardHeightProvider(getActivity());
                keyboardHeightProvider.addListener(this);
                ComponentLogger.log(LOG_MODULE, TAG, "558");
                Log.i(TAG, "init keyboard height listener");
            }
        }
    }

    /**
     * The observer may take the back press; otherwise the hosting activity's back handling closes
     * the page.
     */
    private void closeOnBack() {
        IWebFragmentObserver observer = this.fragmentObserver;
        if ((observer == null || !observer.onBackPressed()) && getRealActivity() != null) {
            getRealActivity().onBackPressed();
        }
    }

    /**
     * Behind a feature gate, it blocks GC and IO prefetching while the first page loads, and posts
     * stopBlockGc after 3 seconds so blocking ends even if no page finishes.
     */
    private void startBlockGc() {
        if (!FeatureGatingModule.getFeatureGatingService().isEnable("lark.browser.block.gc.jit")) {
            return;
        }

        ComponentLogger.log(LOG_MODULE, TAG, "700");
        Log.i(TAG, "");
        Jato.startBlockGc("WebContainer");
        IoPrefetcher.startBlock();
        mainHandler.postDelayed(this::stopBlockGc, 3000L);
    }

    /**
     * Returns null when the WebView or its service manager is missing, so callers must treat the
     * page service as optional.
     */
    private IWebPageService getWebViewService() {
        if (webView == null || webView.getServiceManager() == null) {
            return null;
        }

        return webView.getServiceManager().getService(IWebPageService.class);
    }

    /**
     * Adds the content plugin first, because MyAIPlugin is built on it, then the common and
     * provided plugins. Visit history and quick launch plugins are skipped for a mismatched
     * launcher trace, tab mode or embedding; quick launch also obeys a disable gate and
     * disableQuickLaunchBar.
     */
    private void registerPlugins() {
        PageContentPlugin contentPlugin = new PageContentPlugin();
        pluginManager.add(contentPlugin);
        if (QuickLaunchBarAiConfig.getInstance().getMyAiEnabled().getValue()) {
            ComponentLogger.log(LOG_MODULE, TAG, "1059");
            Log.i(TAG, "add MyAIPlugin");
            pluginManager.add(new MyAIPlugin(contentPlugin));
        }
        pluginManager.add(new CommonPlugin());
        ProvidedPlugin providedPlugin = PluginProvider.Companion.getPlugin();
        if (providedPlugin != null) {
            pluginManager.add(providedPlugin);
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        String launcherTraceId = arguments.getString("", "");
        if (!TextUtils.isEmpty(launcherTraceId)
                && !TextUtils.equals(launcherTraceId, LaunchTrace.INSTANCE.getCurrent().getTraceId())) {
            String msg = "" + launcherTraceId + "\uff0chide QuickLaunchBarPlugin";
            ComponentLogger.log(LOG_MODULE, TAG, "1076");
            Log.i(TAG, msg);
            return;
        }
        if (!isTabModeArgument() && !isEmbedded()
                && QuickLaunchBarAiConfig.getInstance().getLaunchBarEnabled().getValue()) {
            ComponentLogger.log(LOG_MODULE, TAG, "1081");
            Log.i(TAG, "add VisitHistoryPlugin");
            pluginManager.add(new VisitHistoryPlugin());
            if (!FeatureGatingModule.getFeatureGatingService().isEnable("openplatform.web.browser.launchbar.disable")
                    && !disableQuickLaunchBar) {
                ComponentLogger.log(LOG_MODULE, TAG, "1085");
                Log.i(TAG, "add QuickLaunchBarPlugin");
                pluginManager.add(new QuickLaunchBarPlugin());
            }
        }
    }

    /**
     * Called from both onContentViewCreated and onViewCreated; whichever call finds both views
     * attaches the error view full size. The parent check makes later calls harmless, and the
     * error view is first detached from any other parent.
     */
    private void attachErrorView() {
        if (webViewRootLayout != null && nativeErrorView != null &&
                nativeErrorView.getParent() != webViewRootLayout) {
            if (nativeErrorView.getParent() != null) {
                ComponentLogger.log(LOG_MODULE, TAG, "1125");
                Log.i(TAG, "systemErrorView has parent, remove first");
                ((ViewGroup) nativeErrorView.getParent()).removeView(nativeErrorView);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            webViewRootLayout.addView(nativeErrorView, lp);
        }
    }

    /**
     * The first launch of an app id reads false and then stores true, so checks run; later
     * launches of the same id read true, and loadData may skip the safety check. UrlCheckRecorder
     * is told about every launch that has an app id.
     */
    private void checkUrlNotCheck() {
        String data = getAppId(getArguments());
        if (!TextUtils.isEmpty(data)) {
            UrlCheckRecorder.onSkipCheck(extraUrl);
            skipUrlCheck = BrowserKVUtils.getBoolean("urlNotCheck" + data, false, true);
            BrowserKVUtils.putBoolean("urlNotCheck" + data, true);
        }
    }

    private void syncCookie() {
        IWebContainerDependency dependency = WebContainerDependency.getDependency();
        // WebContainerMainProcessActivity 不需要同步 cookie
        boolean isFromMainProcessActivity = getRealActivity() instanceof WebContainerMainProcessActivity;
        // Cookies are synced only outside WebContainerMainProcessActivity and only when a
        // dependency and activity exist.
        if (dependency != null && getRealActivity() != null && !isFromMainProcessActivity) {
            dependency.syncCookie(extraUrl);
            String activityName = "" + getRealActivity().getClass().getSimpleName();
            ComponentLogger.log(LOG_MODULE, TAG, "1291");
            Log.i(TAG, activityName);
        }
    }

    /**
     * Replays onPageShow only when it ran before the delegate existed and the pending-resume gate
     * is off; setting the flag to true makes the replay happen once.
     */
    private void dispatchPendingResume() {
        if (pendingResumeCalled != null && !pendingResumeCalled && !FeatureGatingModule.getFeatureGatingService()
                .isEnable("openplatform.delegate.pending.resume.called")) {
            ComponentLogger.log(LOG_MODULE, TAG, "1354");
            Log.i(TAG, "openplatform.delegate.pending.resume.called is false");
            pendingResumeCalled = true;
            viewDelegate.onPageShow(this, webView);
        }
    }

    /**
     * An extension animation takes precedence; the default bar runs only while useProgressLoading
     * is still true.
     */
    private void startLoadingAnim() {
        if (loadingExtension != null) {
            loadingExtension.startLoading();
            ComponentLogger.log(LOG_MODULE, TAG, "1923");
            Log.i(TAG, "loadingExtension startLoading");
            return;
        }
        if (useProgressLoading) {
            progressBar.start();
        }
    }

    /**
     * Extensions manage their own views, so only the default progress bar is destroyed here.
     */
    private void destroyLoadingView() {
        if (loadingExtension != null) {
            ComponentLogger.log(LOG_MODULE, TAG, "1952");
            Log.i(TAG, "loadingExtension destroyLoadingView");
            return;
        }
        if (progressBar != null) {
            progressBar.destroy();
        }
    }

    /**
     * Builds a WebView and wires it in. Listeners and trackers attach before clients, because the
     * clients report to them. The title bar is created if needed, and the extension helper is
     * reused with the new WebView after a renderer-loss rebuild. For non-meta loads onCreateView
     * is called here; meta loads call it after the package arrives.
     */
    private void initWebView() {
        if (webViewRootLayout == null) {
            String msg = "" + viewCreated;
            ComponentLogger.log(LOG_MODULE, TAG, "2018");
            Log.e(TAG, msg);
        }
        hideErrorView();
        webView = createWebView();
        webView.setBizScene("");
        webViewInitTime = System.currentTimeMillis();
        onWebViewCreated((WebView) webView);
        lifecycleHelper.attachWebView(webView);
        if (openApiManager != null) {
            openApiManager.attachWebView(webView);
        }
        if (titleBar == null && showTitleBar) {
            initTitleBar();
        }
        if (isAppVerifyOptimized() && loadingViewContainer != null) {
            ComponentLogger.log(LOG_MODULE, TAG, "2038");
            Log.i(TAG, "mLoadingViewContainer-->View.VISIBLE");
            loadingViewContainer.setVisibility(View.VISIBLE);
        }
        if (webViewExtensionHelper == null) {
            webViewExtensionHelper = new WebViewExtensionHelper(this, webView, getArguments(),
                    WebContainerDependency.getDependency());
        } else {
            webViewExtensionHelper.setWebView(webView);
        }
        webViewExtensionHelper.setLifecycleListener(webViewLifecycleListener);
        initWebViewClients();
        // Height 0 with weight 1 makes the WebView fill whatever the LinearLayout has left after
        // its other children; index 0 places it first.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1.0F;
        webViewParentLayout.addView(webView, 0, params);
        initErrorView();
        containerView.getTitleBar().setTitleBarVisible(showTitleBar);
        View fab = rootView.findViewById(R.id.fab);
        // The floating button handler is shared by query APIs and page status, and is set up only
        // when no observer exists or the observer allows it.
        if (fragmentObserver == null || fragmentObserver.isFabEnabled()) {
            FabHandler fabHandler = new FabHandler(getRealActivity(), fab);
            queryApiManager.setFabHandler(fabHandler);
            pageStatusHandler.setFabHandler(fabHandler);
        }
        if (DevEnvUtil.isDevelopPackage(getContext()) || DevEnvUtil.isDebugMode(getContext())) {
            showWebViewTypeTag();
        }
        if (loadType != 0) {
            if (viewDelegate != null) {
                viewDelegate.onCreateView(this, webView);
            }
        } else {
            ComponentLogger.log(LOG_MODULE, TAG, "2075");
            Log.i(TAG, "load type appId, not call biz delegate onCreateView");
        }
        lifecycleHelper.onWebViewCreated();
        String webViewType = WebViewInfo.INSTANCE.getWebViewType(this, webView);
        WebContainerTracker.INSTANCE.reportWebViewType(extraUrl, webViewType, traceId);
    }

    /**
     * Debug-only label showing whether the TT WebView or the system WebView is in use; a stored
     * false for web_container_debug_webview_type hides it.
     */
    private void showWebViewTypeTag() {
        if (!LarkKVStorage.getStorage(new KVStorageConfig("open_platform"), false)
                .getBoolean("web_container_debug_webview_type", true)) {
            ComponentLogger.log(LOG_MODULE, TAG, "2086");
            Log.i(TAG, "user closed");
            return;
        }
        if (rootView != null) {
            ComponentLogger.log(LOG_MODULE, TAG, "2090");
            Log.i(TAG, "show webview type debug tag");
            TextView view = (TextView) rootView.findViewById(R.id.lk_webview_type_debug_tag);
            view.setVisibility(View.VISIBLE);
            GradientDrawable drawable = new GradientDrawable();
            if (TTWebSdk.isTTWebView()) {
                view.setText("TTWebView");
                drawable.setColor(Color.GREEN);
            } else {
                view.setText("SysWebView");
                drawable.setColor(Color.RED);
            }
            drawable.setCornerRadius(12.0F);
            view.setBackground(drawable);
        }
    }

    /**
     * A delegate's title bar extension, when present, fills the title bar container and titleBar
     * stays null, so every later titleBar null check skips the built-in bar. Otherwise the action
     * or non-action bar is wrapped by the adapter.
     */
    private void initTitleBar() {
        if (viewDelegate instanceof IWebAppBizDelegate && extensionManager != null) {
            titleBarExtension = extensionManager.getExtension(TitleBarExtension.class);
            if (titleBarExtension != null && getContext() != null) {
                LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.web_titlebar_container_layout);
                removeAllChildren(layout);
                layout.addView(titleBarExtension.createView(getContext()));
                ComponentLogger.log(LOG_MODULE, TAG, "2118");
                Log.i(TAG, "titleBarExtension--->addView done");
                return;
            }
        }
        CommonTitleBar actionBar = (CommonTitleBar) rootView.findViewById(R.id.webview_titlebar_action);
        WebTitleBar nonActionBar = (WebTitleBar) rootView.findViewById(R.id.webview_titlebar_nonaction);
        if (useActionTitleBar) {
            titleBar = new WebTitleBarAdapter(actionBar);
        } else {
            titleBar = new WebTitleBarAdapter(nonActionBar);
        }
        setupTitleBar();
    }

    /**
     * Applies defaults that topRefreshStateHandle can reapply. The action bar style gets the more
     * button when navStyle is 0 and the menu is on, while the other style uses white text on a
     * transparent background. navStyle 1 shows the close icon in place of the back arrow.
     */
    private void setupTitleBar() {
        WebTitleBarAdapter adapter = titleBar;
        if (adapter == null) {
            return;
        }
        adapter.setBackIcon(R.drawable.titlebar_back_black_bg_selector);
        titleBar.setLeftText("");
        titleBar.setRightText("");
        titleBar.setCloseVisible(false);
        titleBar.setBackClickListener(backClickListener);
        titleBar.setCloseClickListener(closeClickListener);
        titleBar.setTitleColor(getResources().getColor(R.color.ud_N900));
        int color = UDColorUtils.getColor(getContext(), R.color.icon_n1);
        closeIcon = UDIconUtils.getIconDrawable(getContext(), R.drawable.ud_icon_close_outlined, color);
        if (useActionTitleBar) {
            if (showMoreMenu && navStyle == 0) {
                titleBar.removeAllActions();
                titleRightView = (TitleBarTextRedDotView) inflateView(LayoutInflater.from(getContext()),
                        R.layout.browser_web_title_right_view, null, false);
                addMoreAction();
                titleRightView.setPadding(0, 0, 0, 0);
                titleRightView.setMoreDrawableResource(R.drawable.web_titlebar_more);
            }
            containerView.getTitleBar().setRootBackVisible(showRootBack);
        } else {
            ColorStateList colorStateList = getResources().getColorStateList(R.color.white_back_text_selector);
            titleBar.setTitleColor(getResources().getColor(R.color.lkui_N00));
            titleBar.setBackTextColor(colorStateList);
            titleBar.setCloseTextColor(colorStateList);
            titleBar.setTitleBarBackground(getResources().getDrawable(R.color.lkui_transparent, null));
            titleBar.setBackIcon(R.drawable.titlebar_back_white_bg_selector);
            titleBar.setDividerVisible(false);
        }
        if (!TextUtils.isEmpty(presetTitle)) {
            updateTitle(presetTitle);
        }
        titleBar.setBackVisible(!hideNavButtons);
        if (navStyle == 1) {
            titleBar.setBackDrawable(closeIcon);
        }
    }

    /**
     * Adds the more button; pressing it builds the menu from topMenuItems, default items and
     * extraMenuItems, unless the delegate handles the menu itself.
     */
    private void addMoreAction() {
        titleBar.addAction(new IActionTitlebar.ViewAction(titleRightView) {

            // Returns null for a null entry; the click runs the item's listener only while the
            // fragment is active, so a stale menu cannot act on a closed page.
            private MenuPanel.Item createExtraItem(WebMenuItem item) {
                if (item == null) {
                    return null;
                }
                MenuPanel.Item menuItem = new MenuPanel.Item(item.key, item.getTitle(),
                        new MenuPanel.OnItemClickListener() {
                            @Override
                            public void onMenuItemClick() {
                                if (isActive() && item.getClickListener() != null) {
                                    item.getClickListener().onSingleClick(null);
                                }
                            }
                        });
                menuItem.setIcon(item.getIcon());
                menuItem.setIconUrl(item.getIconUrl());
                return menuItem;
            }

            // 弹窗展示时根据截屏保护开关设置 FLAG_SECURE
            private void showDialog(Dialog dialog) {
                // FLAG_SECURE is set or cleared after show, from the current screen-protection
                // setting, so the menu dialog follows it each time it opens.
                dialog.show();
                ScsLogger.INSTANCE.info("ScreenshotProtection", "hookDialogShow,current object is " + dialog);
                if (ScreenProtectUtil.isProtectEnabled()) {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    ScsLogger.INSTANCE.info("ScreenshotProtection", "lancetUtil dialog add flag FLAG_SECURE");
                } else {
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    ScsLogger.INSTANCE.info("ScreenshotProtection", "lancetUtil dialog clear flag FLAG_SECURE");
                }
            }

            // Open-in-browser and copy-link use the sanitized current URL and are hidden for
            // trusted delegate URLs; favourite depends only on showFavorite.
            private void addDefaultItems(List<MenuPanel.Item> list) {
                if (showOpenInBrowser && (viewDelegate == null || !viewDelegate.isTrustedUrl())) {
                    list.add(WebMenuHelper.createOpenInBrowserItem(WebContainerFragment.this,
                            LarkWebViewUtils.sanitizeUrl(webView.getUrl())));
                }
                if (showFavorite) {
                    list.add(WebMenuHelper.createFavoriteItem(WebContainerFragment.this));
                }
                if (showCopyLink && (viewDelegate == null || !viewDelegate.isTrustedUrl())) {
                    list.add(WebMenuHelper.createCopyLinkItem(WebContainerFragment.this,
                            LarkWebViewUtils.sanitizeUrl(webView.getUrl())));
                }
            }

            // Like createExtraItem, but also copies the red-dot flag, since top items can show
            // one.
            private MenuPanel.Item createTopItem(WebMenuItem item) {
                if (item == null) {
                    return null;
                }
                MenuPanel.Item menuItem = new MenuPanel.Item(item.key, item.getTitle(), () -> onTopItemClick(item));
                menuItem.setIcon(item.getIcon());
                menuItem.setIconUrl(item.getIconUrl());
                menuItem.setShowRedDot(item.isShowRedDot());
                return menuItem;
            }

            private void onTopItemClick(WebMenuItem item) {
                if (isActive() && item.getClickListener() != null) {
                    item.getClickListener().onSingleClick(null);
                }
            }

            // Does nothing without a WebView or an active fragment. The delegate gets first
            // refusal with a null key list; either way the click is reported with code 1003. The
            // built-in dialog is kept in moreMenuDialog and shown through showDialog.
            @Override
            public void performAction(View view) {
                if (webView != null && isActive()) {
                    if (viewDelegate != null && viewDelegate.handleMoreMenu((ArrayList) null)) {
                        if (viewDelegate != null) {
                            viewDelegate.onTitleBarClick("1003",
                                    IWebContainerContract.IWebContainerView.IBizViewDelegate.ClickLocation.TOP);
                        }
                        return;
                    }
                    List<MenuPanel.Item> topItems = new ArrayList<>();
                    List<MenuPanel.Item> extraItems = new ArrayList<>();
                    for (WebMenuItem item : topMenuItems) {
                        topItems.add(createTopItem(item));
                    }
                    addDefaultItems(topItems);
                    for (WebMenuItem item : extraMenuItems) {
                        extraItems.add(createExtraItem(item));
                    }
                    if (viewDelegate != null) {
                        viewDelegate.onTitleBarClick("1003",
                                IWebContainerContract.IWebContainerView.IBizViewDelegate.ClickLocation.TOP);
                    }
                    moreMenuDialog = WebMenuHelper.showMoreMenu(WebContainerFragment.this, topItems, extraItems,
                            shareMenuConfig, showMenuHeader);
                    if (moreMenuDialog != null) {
                        showDialog(moreMenuDialog);
                    }
                }
            }
        });
    }

    private void initWebViewClients() {
        (webViewLoadHelper = new WebViewLoadHelper(this, webView)).init(pageLoadTracker, extraUrl,
                getAppId(getArguments()), traceId, containerScene, startTime);
        // Progress handling: example 10, 35, 95 on one load injects the container script at 35
        // only and clears the flag at 95 so the next page injects again. With the gate on, a drop
        // such as 80 then 5 hides any error view. At 100 query APIs are parsed again for the final
        // URL.
        IProgressCallback progressCallback = new IProgressCallback() {
            private int lastProgress;
            private boolean hideErrorOnBackward = FeatureGatingModule.getFeatureGatingService()
                    .isEnable("openplatform.web.hide.error.on.progress.backward");

            @Override
            public void onProgressChanged(int progress) {
                lifecycleHelper.onProgressChanged(progress);
                if (hideErrorOnBackward && lastProgress > progress) {
                    hideErrorView();
                }
                lastProgress = progress;
                setLoadingProgress(progress);
                if (progress >= 30 && !jsInjected && webView != null) {
                    webView.evaluateJavascript("javascript:" + ContainerJs.INJECT_SCRIPT, null);
                    jsInjected = true;
                    webViewMonitor.check(getContext(), webView, progress < 30, false);
                }
                if (progress > 90) {
                    jsInjected = false;
                }
                if (viewDelegate != null) {
                    viewDelegate.onProgressChanged(webView, progress);
                }
                if (queryApiManager != null && webView != null && progress == 100) {
                    ComponentLogger.log(LOG_MODULE, "", "2372");
                    Log.i(TAG, "support OverrideUrlLoading parse query api");
                    queryApiManager.parse(webView.getUrl(), traceId);
                }
            }
        };
        permissionCallbackHelper = new ChromeClientHelper(this);
        webChromeClient = new WebContainerChromeClient(webViewExtensionHelper, viewDelegate, containerView, this,
                progressCallback, permissionCallbackHelper) {
            // Permission prompts go through a Helios preInvoke hook first; when it intercepts,
            // handlePermissionRequest is not called.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (new HeliosApiHook().preInvoke(102604, "", "onPermissionRequest", this, new Object[]{request},
                        "void", new HeliosExtraInfo(false, "(Landroid/webkit/PermissionRequest;)V", "")).isIntercept()) {
                    return;
                }
                String msg = "" + Arrays.toString(request.getResources());
                ComponentLogger.log(LOG_MODULE, "", "2384");
                Log.i(TAG, msg);
                handlePermissionRequest(request);
            }
        };
        (webViewClient = createWebViewClient(this)).setClientListener(clientListener);
        // The client comes from the overridable createWebViewClient and has clientListener
        // attached before it is set on the WebView, so no callback is missed.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setOnLongClickListener(longClickListener);
        webView.getServiceManager().getService(IScrollService.class).addScrollListener(viewScrollListener);
        applyFontSize();
        if (getRealActivity() != null) {
            // The download listener needs an activity, so it is installed only when one exists;
            // loadMetaPackage installs its own for meta loads.
            webView.setDownloadListener(DownloadListenerFactory.create(extraUrl, webView, getRealActivity(), this::goBack,
                    getAppId(getArguments()), webViewRootLayout, titleBar, traceId, () -> isPageShowing(),
                    new IDownloadStartCallback() {
                        @Override
                        public void onDownloadStart() {
                            pageLoaded = true;
                            if (viewDelegate != null) {
                                viewDelegate.onDownloadStart();
                            }
                            hideLoadingProgress();
                        }
                    }, () -> getPageUrl()));
        }
        // The page state is announced before APIs are registered, and the page service is bound
        // last with the initial URL.
        notifyPageStateChanged();
        registerApis();
        IWebPageService webViewService = getWebViewService();
        if (webViewService != null) {
            webViewService.bind((IBizTypeProvider) webView, extraUrl);
        }
    }

    /*
     *apply 字体大小
     */
    private void applyTextZoom(){
        // When WebViewLoadHelper asks for a text zoom reset, zoom goes back to textZoomSteps[1],
        // 100 percent, whatever fontSizeIndex holds.
        if (WebViewLoadHelper.isTextZoomReset() && webView != null) {
            String msg = "" + fontSizeIndex;
            ComponentLogger.log(LOG_MODULE, TAG, "2429");
            Log.i(TAG, msg);
            webView.getSettings().setTextZoom(textZoomSteps[1]);
        }
    }

    /*
     *apply 字体大小
     */
    private void applyFontSize() {
        // Runs on each WebView set-up and on onResume, so a font change made elsewhere applies on
        // return. Zoom is written only when the stored index differs from fontSizeIndex; example:
        // index 3 sets 117 percent, though applyTextZoom may then force 100.
        int settingSize = UserSP.getInstance().getInt("key_font_size_settings", 1);
        if (settingSize != fontSizeIndex && webView != null) {
            String msg = "" + settingSize;
            ComponentLogger.log(LOG_MODULE, TAG, "2436");
            Log.i(TAG, msg);
            fontSizeIndex = settingSize;
            webView.getSettings().setTextZoom(textZoomSteps[fontSizeIndex]);
        }
        applyTextZoom();
    }

    private void notifyPageStateChanged() {
        // Tells WebViewLoadHelper whether the fragment is active, before a reload or recovery.
        if (webViewLoadHelper != null) {
            webViewLoadHelper.onPageStateChanged(this, isActive());
        }
    }

    /**
     * False when inactive or without a WebView, so navigation buttons and back handling never
     * query a dead WebView.
     */
    private boolean canGoBackWebView() {
        if (isActive() && webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    private void hideKeyboardIfActive() {
        if (!isActive()) {
            return;
        }
        KeyboardUtils.hideKeyboard(getRealActivity());
    }

    /**
     * Returns the delegate's answer, or false with no delegate; true means the delegate consumed
     * the click.
     */
    private boolean dispatchBackToDelegate() {
        if (viewDelegate != null) {
            return viewDelegate.onBackClick(this, webView);
        }

        return false;
    }

    private boolean dispatchCloseToDelegate() {
        if (viewDelegate != null) {
            return viewDelegate.onCloseClick((Fragment) this, (WebView) webView);
        }

        return false;
    }

    /**
     * JS APIs are registered before query APIs; both read the same injected data for these
     * arguments.
     */
    private void registerApis() {
        registerInjectJSApi();
        registerQueryApi();
    }

    /**
     * Tapping the native error view retries with reloadOrRecover.
     */
    private void onNativeErrorViewClick(View view) {
        reloadOrRecover();
        ComponentLogger.log(LOG_MODULE, TAG, "3890");
        Log.i(TAG, "click mNativeErrorView refresh");
    }

    /**
     * Deny goes through the same Helios preInvoke hook as grant and is skipped when intercepted.
     */
    private static void denyPermission(PermissionRequest request) {
        if (new HeliosApiHook().preInvoke(102606, "android/webkit/PermissionRequest", "deny", request,
                new Object[0], "void", new HeliosExtraInfo(false, "", "")).isIntercept()) {
            return;
        }
        request.deny();
    }

    private void onEmptyStateRefresh(View view) {
        reloadOrRecover();
        ComponentLogger.log(LOG_MODULE, TAG, "3884");
        Log.i(TAG, "click mUdEmptyState refresh item");
    }

    private String getAppIdFromArgs(Bundle bundle) {
        return getAppId(bundle);
    }

    /**
     * A delegate that consumes the close click stops the default close.
     */
    private void onCloseClick(View view) {
        //判断是否消费
        if (dispatchCloseToDelegate()) {
            return;
        }
        close();
    }

    /**
     * A delegate that consumes the back click stops goBack.
     */
    private void onBackClick(View view) {
        //判断是否消费
        if (dispatchBackToDelegate()) {
            return;
        }
        goBack();
    }

    /**
     * Replaces any pending timeout check with a new one and clears pageLoaded so the new check can
     * show the error page if the retry also fails.
     */
    private void retryLoad(String from) {
        if (webView == null) {
            return;
        }
        webView.removeCallbacks(pageStatusCheckRunnable);
        startPageStatusCheck(from);
        pageLoaded = false;
    }

    @Override
    public WebPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public IWebExtensionManager getExtensionManager() {
        return extensionManager;
    }

    /**
     * Each call returns a new view whose getters read the live fields, so times recorded later are
     * still seen.
     */
    @Override
    public IWebTimeInfo getTimeInfo() {
        return new IWebTimeInfo() {
            @Override
            public long getStartTime() {
                return WebContainerFragment.this.startTime;
            }

            @Override
            public long getWebViewInitTime() {
                return webViewInitTime;
            }

            @Override
            public long getLoadUrlTime() {
                return loadUrlTime;
            }
        };
    }

    /**
     * Starts the asynchronous meta load; success goes to loadMetaPackage, failure to
     * onLoadMetaFail, both with the same monitor. With no delegate, an internal error page is
     * shown and metaLoadFailed set, so retry tries meta again.
     */
    protected void loadMeta() {
        if (viewDelegate != null) {
            ComponentLogger.log(LOG_MODULE, TAG, "1447");
            Log.i(TAG, "load meta pkg start ");
            viewDelegate.onLoadMetaStart();
            MetaLoadMonitor.start();
            OPMonitor loadMetaResult = MetaLoadMonitor.createMonitor(getAppId(getArguments()), getArguments());
            viewDelegate.loadMeta(url -> loadMetaPackage(loadMetaResult, url), err -> onLoadMetaFail(loadMetaResult, err));
        } else {
            ComponentLogger.log(LOG_MODULE, TAG, "1504");
            Log.e(TAG, "load type appId, but biz delegate is null");
            WebContainerTracker.INSTANCE.reportLoadFail(bizScene, "load_meta_biz_delegate_is_null",
                    getAppId(getArguments()), extraUrl, traceId);
            metaLoadFailed = true;
            showErrorPage(webView, extraUrl, -1, "internal error", false);
        }
    }

    /**
     * Description for the meta failure error page; subclasses may override it.
     */
    protected String getLoadMetaFailDesc() {
        return "load meta fail";
    }

    /**
     * Hook for subclasses that need a WebView for the error page after a meta failure; here it
     * only logs.
     */
    protected void onLoadMetaFailCreateWebView() {
        ComponentLogger.log(LOG_MODULE, TAG, "1517");
        Log.i(TAG, "try call create webview for errPage");
    }

    /**
     * Loads extraUrl. A window opened from another window may be bound there instead and stop
     * here, and an empty URL stops here too. Trusted delegate URLs skip checks; with skipUrlCheck
     * set and the security gate off, checks are skipped as well. Other URLs pass SafeUrlChecker
     * first, and an unsafe result or a check error loads urlSafetyChecker.getSafeUrl.
     */
    protected void loadData() {
        ComponentLogger.log(LOG_MODULE, TAG, "1521");
        Log.i(TAG, "load data");
        lifecycleHelper.onLoadData();

        if (openFromMultiWindow) {
            openFromMultiWindow = false;
            if (MultiWindowHandler.getInstance().bindNewWindow(webView)) {
                WebContainerTracker.INSTANCE.reportLoadFail(bizScene, "is_open_from_multi_window",
                        getAppId(getArguments()), extraUrl, traceId);
                ComponentLogger.log(LOG_MODULE, TAG, "1530");
                Log.i(TAG, "newWindowBind return");
                return;
            }
        }

        // An empty URL is only reported; no error page is shown and the timeout check is not
        // started.
        if (TextUtils.isEmpty(extraUrl)) {
            ComponentLogger.log(LOG_MODULE, TAG, "1536");
            Log.i(TAG, "mExtraUrl = null");
            WebContainerTracker.INSTANCE.reportLoadFail(bizScene, "url is empty", getAppId(getArguments()), extraUrl, traceId);
            return;
        }

        if (ApkUrlUtils.isApkUrl(extraUrl)) {
            if (!externalOpenTipShown) {
                DownloadTipUtils.showTip(rootView.getContext(), extraUrl);
            }
            externalOpenTipShown = true;
        }

        runOnMainThread(() -> setLoadingBackground());

        PageMonitor.getInstance().startStep("loadData");
        final Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Accept-Language", getLanguageTag());
        queryApiManager.parse(extraUrl, traceId);
        DebugWindowHandler.handle(extraUrl, webView);
        pageStatusHandler.onUrlChanged(extraUrl);
        // doesn't need to check lark delegate external url
        if (viewDelegate != null && viewDelegate.isTrustedUrl()) {
            pageLoadTracker.setTrustedUrl(true);
            String msg = "" + viewDelegate.getDelegateUrlInfo(extraUrl);
            ComponentLogger.log(LOG_MODULE, TAG, "1574");
            Log.i(TAG, msg);
            UrlCheckRecorder.onDelegateLoad(extraUrl);
            interceptLoadUrl(webView, extraUrl, extraHeaders);
        } else if (skipUrlCheck && !FeatureGatingModule.getFeatureGatingService().isEnable("openplatform.web.url.check.security")) {
            ComponentLogger.log(LOG_MODULE, TAG, "1580");
            Log.i(TAG, "do not check url");
            interceptLoadUrl(webView, extraUrl, extraHeaders);
        } else {
            ComponentLogger.log(LOG_MODULE, TAG, "1585");
            Log.i(TAG, "start judgeIsSafeUrl");

            SafeUrlChecker.getInstance().check(extraUrl, new IGetDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isSafe) {
                    String msg = "on async sec link check return, result is " + isSafe;
                    ComponentLogger.log(LOG_MODULE, "", "1590");
                    Log.i(TAG, msg);

                    WebContainerTracker.INSTANCE.reportSafeUrlCheck(bizScene, isSafe, getAppId(getArguments()), extraUrl, traceId);

                    String loadUrl = isSafe.booleanValue() ? extraUrl : urlSafetyChecker.getSafeUrl(extraUrl);
                    interceptLoadUrl(webView, loadUrl, extraHeaders);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    String msg = "on async sec link check error " + (errorResult != null ? errorResult.getMessage() : "");
                    ComponentLogger.log(LOG_MODULE, "", "1604");
                    Log.i(TAG, msg);

                    interceptLoadUrl(webView, urlSafetyChecker.getSafeUrl(extraUrl), extraHeaders);
                }
            });
        }

        // The loadData step ends here even while the safety check is still running, so the step
        // covers the start of the load, not its result.
        PageMonitor.getInstance().endStep("loadData");
        PageMonitor.getInstance().report();
    }

    /**
     * Tears down in order: injected handlers, delegate notice, WebView removal, load helper
     * release, then both error views. The webView field keeps its reference; only the view tree is
     * cleared.
     */
    public void destroyWebView() {
        destroyInjectJSApi();
        if (viewDelegate != null) {
            ComponentLogger.log(LOG_MODULE, TAG, "1786");
            Log.i(TAG, "call onDestroyWebView");
            viewDelegate.onDestroyWebView((Fragment) this, (WebView) webView);
        }

        if (webView != null) {
            removeChildView(webViewParentLayout, webView);
        }

        if(webViewLoadHelper != null){
            webViewLoadHelper.release();
        }

        if (nativeErrorView != null) {
            ComponentLogger.log(LOG_MODULE, TAG, "1799");
            Log.i(TAG, "mNativeErrorView remove");
            removeChildView(webViewRootLayout, nativeErrorView);
        }

        if (extensionErrorView != null) {
            ComponentLogger.log(LOG_MODULE, TAG, "1804");
            Log.i(TAG, "mExtensionErrorView remove");
            removeChildView(webViewRootLayout, extensionErrorView);
        }
    }

    /**
     * Tab mode comes only from a business delegate; any other delegate counts as not in tab mode.
     */
    public boolean isTabMode() {
        if (viewDelegate instanceof IWebAppBizDelegate) {
            return ((IWebAppBizDelegate) viewDelegate).isTabMode();
        }

        return false;
    }

    /**
     * Extension loading views take precedence; otherwise the default progress bar finishes.
     */
    public void hideLoadingProgress() {
        if (loadingExtension != null) {
            loadingExtension.finishLoading();
            ComponentLogger.log(LOG_MODULE, TAG, "1940");
            Log.i(TAG, "loadingExtension finishLoading");
            return;
        }

        if (progressBar != null) {
            progressBar.finish();
        }
    }

    /**
     * 当前生命周期处于 stop，但是没有完全 Destroy 的时候 恢复WebView
     */
    @Override
    public void recoverWebView() {
        // Does nothing when inactive or without a WebView; otherwise hides errors, announces page
        // state, resets permission prompts, and reloads or rebuilds through resetWebView.
        if (!isActive() || webView == null) {
            return;
        }

        hideErrorView();
        notifyPageStateChanged();

        if (permissionCallbackHelper != null) {
            permissionCallbackHelper.reset();
        }

        resetWebView();
    }

    /**
     * A live WebView releases injected handlers and reloads; a crashed one goes to
     * recreateWebView, which subclasses may override.
     */
    private void resetWebView() {
        if (!LarkWebViewUtils.isCrashed(webView)) {
            releaseInjectJSApi();
            webView.reload();
        } else {
            recreateWebView(webView);
        }
    }

    @Override
    public IWebPageStatus getPageStatus() {
        return pageStatusHandler;
    }

    /**
     * Each call returns a new view; report adds the current URL and trace id to every event.
     */
    @Override
    public IWebTrackInfo getTrackInfo() {
        return new IWebTrackInfo() {
            @Override
            public ArrayList<String> getExtraList() {
                return extraDataList;
            }

            @Override
            public void report(String eventName, HashMap<String, Object> params) {
                WebContainerTracker.INSTANCE.reportEvent(eventName, extraUrl, params, traceId);
            }

            @Override
            public String getTraceId() {
                return traceId;
            }

            @Override
            public String getScene() {
                return containerScene;
            }
        };
    }

    /**
     * Only records visibility; keyboard handling in tab or auto-adjust mode reads this flag.
     */
    @Override
    public void handlePageShow() {
        ComponentLogger.log(LOG_MODULE, TAG, "2314");
        Log.i(TAG, "handlePageShow form web workplace");
        pageVisibleFlag = true;
    }

    @Override
    public void handlePageHide() {
        ComponentLogger.log(LOG_MODULE, TAG, "2320");
        Log.i(TAG, "handlePageHide form web workplace");
        pageVisibleFlag = false;
    }

    /**
     * 根据能否网页回退更新导航按钮
     */
    @Override
    public void updateNavigationState() {
        // The observer always hears the can-go-back state. The title bar changes only when active,
        // unlocked and present: with web history, back and close are shown, close unless nav
        // buttons are hidden. Without history, close is hidden and back follows showRootBack and
        // hideNavButtons.
        IWebFragmentObserver fragmentObserver = this.fragmentObserver;
        if (fragmentObserver != null) {
            fragmentObserver.onCanGoBackChanged(canGoBackWebView());
        }

        if (isActive() && !barLocked && titleBar != null) {
            // 如果可以返回Web页面
            if (canGoBackWebView()) {
                // 放大点击区域
                titleBar.setBackPadding(15, 0, 14, 0);
                // The wider padding enlarges the back button's touch area while there is web
                // history to go back to.
                titleBar.setBackVisible(true);
                if (closeIconOverride == null) {
                    titleBar.setCloseDrawable(closeIcon);
                }

                titleBar.setCloseVisible(!hideNavButtons);
            } else {
                titleBar.setCloseVisible(false);
                if (showRootBack & !hideNavButtons) {
                    titleBar.setBackVisible(true);
                } else {
                    titleBar.setBackVisible(false);
                }
                // With navStyle 1 the back button shows the close icon on the root page, matching
                // setupTitleBar.
                if (navStyle == 1) {
                    titleBar.setBackDrawable(closeIcon);
                }
            }
        }
    }

    /**
     * Runs only when refresh is allowed and both WebView and title bar exist; posting to the
     * WebView queue runs the rebuild after work already queued there.
     */
    @Override
    public void refreshTitleBar() {
        if (isRefreshEnabled() && webView != null && titleBar != null) {
            webView.post(() -> topRefreshStateHandle());
        }
    }

    /**
     * Passes every recorded non-null title bar value to the bar facade; null values are skipped so
     * unset state is left alone.
     */
    public void applyTitleBarState() {
        IWebContainerContract.IWebContainerView.IWebContainerTitleBar bar = containerView.getTitleBar();

        if (bar == null) {
            return;
        }

        if (bizViewVisible != null) {
            String msg = "" + bizViewVisible;
            ComponentLogger.log(LOG_MODULE, TAG, "2520");
            Log.i(TAG, msg);
            bar.setBizViewVisible(bizViewVisible.booleanValue());
        }

        if (statusBarVisible != null) {
            String msg = "" + statusBarVisible;
            ComponentLogger.log(LOG_MODULE, TAG, "2524");
            Log.i(TAG, msg);
            bar.setStatusBarVisible(statusBarVisible.booleanValue());
        }

        if (retainedState != null) {
            String msg = "" + retainedState;
            ComponentLogger.log(LOG_MODULE, TAG, "2528");
            Log.i(TAG, msg);
            bar.setRetainedState(retainedState);
        }
    }

    /**
     * Returns refreshEnabled and logs it on every call.
     */
    public boolean isRefreshEnabled() {
        boolean enabled = refreshEnabled;
        String msg = "" + enabled;
        ComponentLogger.log(LOG_MODULE, TAG, "2643");
        Log.i(TAG, msg);
        return enabled;
    }

    /**
     * Lists per-launch handlers first, then global ones; returns null when both are empty, so
     * callers use CollectionUtils.isEmpty instead of checking size.
     */
    public ArrayList<AbstractInjectJSApiHandler> getInjectJSApiHandlers() {
        InjectData data = ((InjectDataStore) InjectDataManager.getInstance()).getData(getArguments());
        ArrayList<AbstractInjectJSApiHandler> handlers = null;
        ArrayList<InjectJSApiWrapper> wrappers;
        if (data != null) {
            wrappers = data.getJsApis();
        } else {
            wrappers = null;
        }
        ConcurrentHashMap globalHandlers = GlobalJsApiRegistry.INSTANCE.getHandlers();
        if (!CollectionUtils.isEmpty(wrappers)) {
            handlers = new ArrayList<>();
            for (int i = 0; i < wrappers.size(); i++) {
                addWithMonitor(handlers, wrappers.get(i).handler);
            }
        }
        if (!CollectionUtils.isEmpty(globalHandlers)) {
            if (handlers == null) {
                handlers = new ArrayList<>();
            }
            for (Map.Entry entry : (Set<Map.Entry>) globalHandlers.entrySet()) {
                addWithMonitor(handlers, (AbstractInjectJSApiHandler) entry.getValue());
            }
        }
        return handlers;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Reads key_is_tab_mode from the arguments, false when there are no arguments; unlike
     * isTabMode it does not need a delegate.
     */
    protected boolean isTabModeArgument() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean("key_is_tab_mode", false);
    }

    /**
     * Timeout error path: stops loading, reports the timeout, falls back to extraUrl when the
     * WebView has no URL, and shows code -8 with a render-gone or timed-out description.
     */
    public void showWebErrorPage() {
        if (webView == null) {
            ComponentLogger.log(LOG_MODULE, TAG, "3856");
            Log.i(TAG, "tryShowWebErrorPage mWebView is null");
            return;
        }

        webView.stopLoading();

        WebContainerTracker.INSTANCE.reportTimeoutErrorPage(bizScene, getAppId(getArguments()), extraUrl, traceId);
        String showUrl = webView.getUrl();
        if (TextUtils.isEmpty(showUrl)) {
            ComponentLogger.log(LOG_MODULE, TAG, "3866");
            Log.i(TAG, "getUrl is empty,try use first url");
            showUrl = extraUrl;
        }

        String isEmpty = "" + TextUtils.isEmpty(showUrl);
        ComponentLogger.log(LOG_MODULE, TAG, "3869");
        Log.e(TAG, isEmpty);
        String errInfo = RenderGoneHandler.Companion.isRenderGone() ?
                "err::RENDER_GONE" : "net::ERR_TIMED_OUT";
        showErrorPage(webView, showUrl, -8, errInfo, false);
    }


    /**
     * Retry entry for error views and background renderer loss. A failed meta load is retried from
     * the start; otherwise page state and permission prompts are reset before reloading.
     */
    public void reloadOrRecover() {
        hideErrorView();
        if (fragmentObserver != null) {
            fragmentObserver.onReload();
        }

        if (metaLoadFailed) {
            WebContainerTracker.INSTANCE.reportRetryLoadMeta(bizScene, getAppId(getArguments()), extraUrl, traceId);
            loadMeta();
        } else {
            notifyPageStateChanged();

            if (permissionCallbackHelper != null) {
                permissionCallbackHelper.reset();
            }

            handleLoadFailedAction("errorPageAfterRenderGone");
        }
    }

    /**
     * After a renderer loss with the LOAD_URL strategy, the current URL, or extraUrl when it is
     * empty, is loaded again; with any other strategy, or no URL, the page reloads. Both arm a new
     * timeout through retryLoad. Without a renderer loss it reloads with no new timeout.
     */
    private void handleLoadFailedAction(String callFrom) {
        if (RenderGoneHandler.Companion.isRenderGone()) {
            RenderGoneHandler.onReloadAfterRenderGone();
            ComponentLogger.log(LOG_MODULE, TAG, "3915");
            Log.i(TAG, "handleLoadFailedAction loadUrl with render gone");
            if (RenderGoneConfig.getStrategy() == RenderGoneStrategy.LOAD_URL) {
                if (webView == null) {
                    return;
                }

                String url = webView.getUrl();
                if (TextUtils.isEmpty(url)) {
                    url = extraUrl;
                }

                if (TextUtils.isEmpty(url)) {
                    webView.reload();
                } else {
                    webView.loadUrl(url);
                }
            } else {
                webView.reload();
            }

            retryLoad(callFrom);
        } else {
            webView.reload();
        }
    }

    /**
     * A fragment in the main activity, or hosted through an observer, cannot simply finish, so it
     * shows a forced native error page with code -2; otherwise the activity finishes.
     */
    public void finishOnLoadFail() {
        if (WebContainerDependency.getDependency() != null
                && WebContainerDependency.getDependency().isMainActivity(getRealActivity()) || fragmentObserver != null) {
            showErrorPage(webView, extraUrl, -2, "load fail", true);
        } else {
            finish();
        }
    }

    /**
     * Hides the extension error view when one exists and a context is available, otherwise the
     * native one.
     */
    public void hideErrorView() {
        Context context = getContext();
        if (errorViewExtension != null && context != null) {
            errorViewExtension.hideErrorView();
            ComponentLogger.log(LOG_MODULE, TAG, "4007");
            Log.i(TAG, "mErrorViewExtension.hideErrorView()");
        } else if (nativeErrorView != null) {
            nativeErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * GC blocking starts before inflation to cover the whole first load. Plugins are registered
     * here, before onViewCreated, so lifecycleHelper.onViewCreated reaches them.
     */
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        startBlockGc();

        PageMonitor.getInstance().startStep("getContentView");
        contentView = (ViewGroup) inflateView(inflater, R.layout.fragment_webview_container_v2, container, false);
        PageMonitor.getInstance().endStep("getContentView");

        ComponentLogger.log(LOG_MODULE, TAG, "1050");
        Log.i(TAG, "finish inflate view");
        registerPlugins();

        return contentView;
    }

    /**
     * Factory that subclasses can override to provide their own client; initWebViewClients
     * attaches clientListener to whatever it returns.
     */
    protected WebContainerClient createWebViewClient(IWebFragmentHost fragmentCB) {
        return new WebContainerClient(fragmentCB, urlSafetyChecker, viewDelegate);
    }

    /**
     * Looks up the container views and marks the view created, so a null root layout later in
     * initWebView can be logged together with this state.
     */
    @Override
    protected void onContentViewCreated(View view) {
        ComponentLogger.log(LOG_MODULE, TAG, "1093");
        Log.i(TAG, "onContentViewCreated");
        progressBar = (MockWebViewProgressBar) contentView.findViewById(R.id.web_load_progressbar);
        webViewRootLayout = (FrameLayout) contentView.findViewById(R.id.webView_root_layout);
        webViewParentLayout = (LinearLayout) contentView.findViewById(R.id.webView_parent_layout);
        loadingViewContainer = (FrameLayout) contentView.findViewById(R.id.container_loading_layout);
        webviewAvailabilityStub = (ViewStub) contentView.findViewById(R.id.webview_availability_notify);

        viewCreated = true;
        attachErrorView();
        pageLoadTracker.onContentViewCreated();
    }

    /**
     * If any Android permission is missing, the request is kept and an explanation dialog leads to
     * the system request. Otherwise the host's stored grants are checked. Example: audio and video
     * asked with only RECORD_AUDIO held leads to a CAMERA request, and both are granted once it is
     * allowed.
     */
    public void handlePermissionRequest(PermissionRequest request) {
        List<String> uncheckedPermissions = new ArrayList<>();
        String[] resources = request.getResources();
        for (String resource : resources) {
            checkCapturePermission(resource, uncheckedPermissions);
        }
        String url;
        if (webView != null) {
            url = webView.getUrl();
        } else {
            url = "";
        }
        FragmentActivity activity = getRealActivity();
        if (uncheckedPermissions.size() > 0) {
            this.pendingPermissionRequest = request;
            if (activity != null) {
                PermissionDialogHelper.showRequestDialog(url, request, activity,
                        () -> requestAppPermissions(uncheckedPermissions));
            }
        } else {
            String msg = "" + deniedPermissions;
            ComponentLogger.log(LOG_MODULE, TAG, "3755");
            Log.i(TAG, msg);
            if (activity != null) {
                String host = null;
                // An origin without a usable host leaves host null, and HashMap then looks up and
                // stores grants under the null key.
                try {
                    host = request.getOrigin().getHost();
                } catch (Exception e) {
                    ComponentLogger.log(LOG_MODULE, TAG, "3761");
                    Log.e(TAG, "get host err", e);
                }
                ArrayList<String> hostGrantedPermissions = grantedPermissionsByHost.get(host);
                if (hostGrantedPermissions != null && hostGrantedPermissions.containsAll(deniedPermissions)) {
                    String containsMsg = "contains all:" + deniedPermissions;
                    ComponentLogger.log(LOG_MODULE, TAG, "3766");
                    Log.i(TAG, containsMsg);
                    grantPermission(request, deniedPermissions.toArray(new String[0]));
                    return;
                }
                final String requestHost = host;
                PermissionDialogHelper.showGrantDialog(url, deniedPermissions.toArray(new String[0]), request, activity,
                        granted -> saveGrantedPermissions(hostGrantedPermissions, requestHost, granted));
            }
        }
    }

    /**
     * Tries the error view extension first, then, unless forced or after a renderer loss, the page
     * service's error page. Only then is the native error view filled and shown, and only when
     * both the progress bar and the native error view exist.
     */
    public void showErrorPage(WebView view, String url, int errorCode, String description, boolean forceNativeErrorPage) {
        if (showErrorViewExtension(errorCode, description)) {
            return;
        }
        if (!forceNativeErrorPage && !RenderGoneHandler.Companion.isRenderGone()
                && isNewErrorPageHandled(view, errorCode, description, url)) {
            ComponentLogger.log(LOG_MODULE, TAG, "999");
            Log.i(TAG, "new errorPage is handled error");
            return;
        }
        if (progressBar != null && nativeErrorView != null) {
            setLoadingVisible(false);
            if (view != null) {
                // Writing an empty document clears the failed page, so none of it shows behind the
                // native error view.
                view.evaluateJavascript("javascript:document.open();document.write('');document.close();", null);
            }
            if (udEmptyState != null) {
                String desc = UIHelper.mustacheFormat(R.string.OpenPlatform_AppErrPage_PageLoadFailedErrDesc,
                        new HashMap<String, String>() {
                            {
                                put("errorCode", String.valueOf(errorCode));
                                put("errorDesc", description);
                            }
                        });
                udEmptyState.setDesc(desc);
                WebContainerTracker.INSTANCE.reportErrorPage(bizScene, desc, getAppId(getArguments()), url, traceId, false);
            }
            nativeErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads on the activity's UI thread. URLs meant for the system browser open there and leave a
     * placeholder error page with code -99999. A preload extension may block the load or replace
     * the URL before realLoadUrl. Without a view, URL or activity, the failure is only reported.
     */
    public void loadUrlSafely(WebView view, String url, Map<String, String> extraHeaders) {
        if (view != null && !TextUtils.isEmpty(url) && getRealActivity() != null) {
            getRealActivity().runOnUiThread(new Runnable() {

                // Example: preload returns allowLoad true with a different non-empty realUrl, so
                // realUrl is loaded; with realUrl empty or equal, the original URL is loaded; with
                // allowLoad false nothing loads.
                private void afterPreload(String loadUrl, Map headers, boolean allowLoad, String realUrl) {
                    if (allowLoad) {
                        if (!TextUtils.isEmpty(realUrl) && !TextUtils.equals(realUrl, loadUrl)) {
                            String msg = "preload extension realLoadUrl--->" + UrlMaskUtils.INSTANCE.mask(realUrl);
                            ComponentLogger.log(LOG_MODULE, "", "1677");
                            Log.i(TAG, msg);
                            loadUrl = realUrl;
                        }
                        realLoadUrl(loadUrl, headers);
                    } else {
                        ComponentLogger.log(LOG_MODULE, "", "1682");
                        Log.i(TAG, "preLoadExtension is not allow loadUrl");
                    }
                }

                @Override
                public void run() {
                    if (SystemBrowserJumper.shouldOpen(url)) {
                        isNewErrorPageHandled(view, -99999, "Load Page In System Browser", url);
                        SystemBrowserJumper.open(url);
                        ComponentLogger.log(LOG_MODULE, "", "1651");
                        Log.i(TAG, "jump sys browser and show err page");
                        return;
                    }
                    logLoadUrl(url);
                    String bizType;
                    if (view instanceof IBizTypeProvider) {
                        bizType = ((IBizTypeProvider) view).getBizType();
                    } else {
                        bizType = "";
                    }
                    WebContainerTracker.INSTANCE.reportLoadUrl(bizType, isTabMode(), getAppId(getArguments()), url,
                            traceId, containerScene);
                    // Load cost from startTime is reported only before any renderer loss, so a
                    // rebuild does not report the time since launch.
                    if (renderGoneCount == 0) {
                        WebContainerTracker.INSTANCE.reportLoadUrlCost(bizType, isTabMode(), getAppId(getArguments()),
                                url, traceId, String.valueOf(System.currentTimeMillis() - startTime), containerScene);
                    }
                    DebugHeaderLogger.log(extraHeaders);
                    loadUrlTime = System.currentTimeMillis();
                    if (preloadExtension != null) {
                        preloadExtension.beforeLoadUrl((allowLoad, realUrl) -> afterPreload(url, extraHeaders, allowLoad, realUrl));
                        return;
                    }
                    realLoadUrl(url, extraHeaders);
                }
            });
        } else {
            String reason;
            // The reason checks run in order; a null view gives an empty reason, leaving the
            // report as load_url_fail_because_ with nothing after it.
            if (view == null) {
                reason = "";
            } else if (TextUtils.isEmpty(url)) {
                reason = "url_is_empty";
            } else {
                reason = "activity_is_null";
            }
            WebContainerTracker.INSTANCE.reportLoadFail(bizScene, "load_url_fail_because_" + reason,
                    getAppId(getArguments()), this.extraUrl, traceId);
            String msg = "loadUrlSafely error: " + reason;
            ComponentLogger.log(LOG_MODULE, TAG, "1701");
            Log.i(TAG, msg);
        }
    }

    /**
     * Rebuild hook used by resetWebView for a crashed WebView; subclasses may override it.
     */
    protected void recreateWebView(LarkWebView webView) {
        LarkWebViewUtils.recover(webView);
    }

    /**
     * With the gate off the URL loads straight away. Otherwise a new LoadUrlInterceptor is created
     * and stored on each call, so onDestroyView releases the last one, and it either continues to
     * loadUrlSafely or shows a custom error page.
     */
    public void interceptLoadUrl(LarkWebView view, String url, Map<String, String> extraHeaders) {
        if (!actionFgEnabled) {
            ComponentLogger.log(LOG_MODULE, TAG, "1618");
            Log.i(TAG, "web container action fg not enable, so load url directly");
            loadUrlSafely(view, url, extraHeaders);
            return;
        }
        (webViewInterceptor = new LoadUrlInterceptor(new LoadUrlInterceptCallback() {
            @Override
            public void continueLoad() {
                ComponentLogger.log(LOG_MODULE, "", "1626");
                Log.i(TAG, "container innerLoadUrlSafely");
                loadUrlSafely(view, url, extraHeaders);
            }

            @Override
            public void showCustomError(int errorCode, String message) {
                ComponentLogger.log(LOG_MODULE, "", "1631");
                Log.i(TAG, "container handleWebCustomErrorPage");
                LarkWebViewUtils.showCustomErrorPage(view, url, message);
            }
        })).intercept(url);
    }

    /**
     * Sets up the delegate from bound data. A null delegate goes straight to combineInitWebView,
     * without extensions, lifecycle hookup or loading views. A business delegate gets the
     * provided, comment, AI, history and quick launch extensions, following the same
     * launcher-trace, tab-mode and gate rules as registerPlugins.
     */
    public void onDataBound(InjectData bindData) {
        //设置biz delegate
        if (bindData.getDelegate() == null) {
            ComponentLogger.log(LOG_MODULE, TAG, "3339");
            Log.i(TAG, "register empty viewDelegate");
            combineInitWebView();
            return;
        }

        viewDelegate = bindData.getDelegate();
        if (viewDelegate != null) {
            String msg = "" + viewDelegate.getDelegateName();
            ComponentLogger.log(LOG_MODULE, TAG, "3346");
            Log.i(TAG, msg);
        }

        if (viewDelegate instanceof IWebAppBizDelegate) {
            extensionManager = ((IWebAppBizDelegate) viewDelegate).getExtensionManager();
            if (extensionManager != null) {
                ProvidedExtension provider = PluginProvider.Companion.getExtension();
                if (provider != null) {
                    extensionManager.addExtension(provider);
                }

                extensionManager.addExtension(new WebCommentCallExtension());
                if (QuickLaunchBarAiConfig.getInstance().getMyAiEnabled().getValue()) {
                    ComponentLogger.log(LOG_MODULE, TAG, "3358");
                    Log.i(TAG, "add MyAIExtension");
                    extensionManager.addExtension(new MyAIExtension());
                }
                extensionManager.addExtension(new WebCommentGetExtension());
                // webViewLifecycleListener is created in onViewCreated, so it has to exist before
                // this point or a null entry would be registered.
                extensionManager.addExtension(webViewLifecycleListener);

                Bundle arguments = getArguments();
                if (arguments == null) {
                    return;
                }
                String launcherTraceId = arguments.getString("", "");
                if (!TextUtils.isEmpty(launcherTraceId)
                        && !TextUtils.equals(launcherTraceId, LaunchTrace.INSTANCE.getCurrent().getTraceId())) {
                    String msg = "" + launcherTraceId + "\uff0chide QuickLaunchBarExtension";
                    ComponentLogger.log(LOG_MODULE, TAG, "3382");
                    Log.i(TAG, msg);
                } else if (!isTabModeArgument() && !isEmbedded()
                        && QuickLaunchBarAiConfig.getInstance().getLaunchBarEnabled().getValue()) {
                    ComponentLogger.log(LOG_MODULE, TAG, "3373");
                    Log.i(TAG, "add VisitHistoryExtension");
                    extensionManager.addExtension(new VisitHistoryExtension());
                    if (!FeatureGatingModule.getFeatureGatingService()
                            .isEnable("openplatform.web.browser.launchbar.disable") && !disableQuickLaunchBar) {
                        ComponentLogger.log(LOG_MODULE, TAG, "3377");
                        Log.i(TAG, "add QuickLaunchBarExtension");
                        extensionManager.addExtension(new QuickLaunchBarExtension());
                    }
                }

                extensionManager.addExtension(new WebCommentComponentExtension());
            }
        }

        //初始化生命周期
        lifecycleHelper.attachDelegate(viewDelegate);
        // The delegate is set up like any injected handler, then bound to the content view before
        // loading and error views are built from its extensions.
        String msg = "" + viewDelegate;
        ComponentLogger.log(LOG_MODULE, TAG, "3390");
        Log.i(TAG, msg);
        ((InjectDataStore) InjectDataManager.getInstance()).initHandler(viewDelegate, getRealActivity(), this,
                injectData, containerView, containerContract);
        ComponentLogger.log(LOG_MODULE, TAG, "3394");
        Log.i(TAG, "registerWebViewDelegate success");

        if (viewDelegate != null) {
            viewDelegate.onBindContainer(contentView, this);
        }

        initLoadingView();
        initErrorViewExtension();

        // A delegate that needs preparation delays WebView creation until it calls back; otherwise
        // the WebView is built at once.
        if (viewDelegate != null && viewDelegate.needWaitReady()) {
            viewDelegate.waitReady(this::combineInitWebView);
        } else {
            combineInitWebView();
        }
    }

    public void setFragmentObserver(IWebFragmentObserver observer) {
        this.fragmentObserver = observer;
    }

    /**
     * 键盘高度变化时，若输入位置被键盘遮挡则上移 WebView
     */
    @Override
    public void onKeyboardHeightChanged(final IKeyboardHeightListener.KeyboardEvent keyboardEvent) {
        // 页面不可见的时候，就不响应键盘事件
        if ((isTabModeArgument() || isKeyboardAutoAdjustEnabled()) && !pageVisibleFlag) {
            // In tab mode or auto-adjust mode a hidden page ignores keyboard events, so a page in
            // the background does not move its WebView.
            ComponentLogger.log(LOG_MODULE, TAG, "472");
            Log.i(TAG, "page not selected, ignore keyboard event");
            return;
        }

        // A closing keyboard, height 0 or less, undoes any shift. An opening keyboard uses the
        // real screen height (window metrics on API 30+, real display metrics before, and the
        // utility value if both fail) to check whether the touched point would be covered.
        final int keyboardHeight = keyboardEvent.getHeight();

        if (keyboardHeight <= 0) {
            String msg = "" + -webViewOffsetY;
            ComponentLogger.log(LOG_MODULE, TAG, "533");
            Log.i(TAG, msg);
            webView.offsetTopAndBottom(-webViewOffsetY);
            webViewOffsetY = 0;
        } else {
            int screenHeight = UIUtils.getScreenHeight(mContext);
            if (mContext != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        WindowMetrics metrics = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
                        screenHeight = metrics.getBounds().bottom;
                        ComponentLogger.log(LOG_MODULE, TAG, "482");
                        Log.i(TAG, "read screen height from getCurrentWindowMetrics");
                    } else {
                        Display defaultDisplay = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        defaultDisplay.getRealMetrics(displayMetrics);
                        screenHeight = displayMetrics.heightPixels;
                        ComponentLogger.log(LOG_MODULE, TAG, "488");
                        Log.i(TAG, "read screen height from getDisplayMetrics");
                    }
                } catch (Throwable e) {
                    ComponentLogger.log(LOG_MODULE, TAG, "491");
                    Log.e(TAG, "read screen height from resource error", e);
                }
            }
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
            int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(mContext);
            // A negative height or a device without a navigation bar counts as 0, so the bar is
            // not subtracted twice.
            if (navigationBarHeight < 0 || !NavigationBarUtils.hasNavigationBar(getRealActivity())) {
                ComponentLogger.log(LOG_MODULE, TAG, "497");
                Log.i(TAG, "find no navigation bar");
                navigationBarHeight = 0;
            }

            // touchY is clamped to the screen height, and a value of 0 or below, including -1 for
            // unknown, skips adjustment.
            touchY = Math.min(touchY, screenHeight);
            if (touchY > 0) {
                int toBottomAboveNaviBar = screenHeight - touchY - navigationBarHeight;
                int webViewHeight = webView.getMeasuredHeight();
                String msg = "" + touchY + " webViewH:" + webViewHeight +
                        " screenH:" + screenHeight +
                        " toBottomAboveNaviBar:" + toBottomAboveNaviBar +
                        " navigationBarH:" + navigationBarHeight +
                        " keyboardHeight:" + keyboardHeight +
                        " statusBarH:" + statusBarHeight;
                ComponentLogger.log(LOG_MODULE, TAG, "506");
                Log.i(TAG, msg);

                // Example: screen 2400, touch 1800, nav bar 100, keyboard 900, status bar 80,
                // WebView 2000, keyboardOffset 132. Space below the touch is 500, which is under
                // 900, so the move is 500-900-160 = -560, capped by 2400-3212 = -812.
                // adjustWebViewOffset takes -560 after 250 ms.
                if (toBottomAboveNaviBar < keyboardHeight) {
                    // 判断webview下沿位置距离键盘遮挡部分的余留高度
                    int toFinalOriBottomCoverLeftHeight = toBottomAboveNaviBar - keyboardHeight - statusBarHeight * 2;
                    // 最大允许从webview上沿判断是否会被键盘遮挡部分
                    int finalWebViewTop = screenHeight - (webViewHeight + keyboardHeight + navigationBarHeight + statusBarHeight + keyboardOffset);

                    webView.postDelayed(() -> adjustWebViewOffset(toFinalOriBottomCoverLeftHeight, finalWebViewTop), 250L);
                } else {
                    String coverMsg = "input not covered by keyboard, " + webViewOffsetY;
                    ComponentLogger.log(LOG_MODULE, TAG, "527");
                    Log.i(TAG, coverMsg);
                }
            } else {
                String msg = "" + touchY;
                ComponentLogger.log(LOG_MODULE, TAG, "530");
                Log.e(TAG, msg);
            }
        }
    }

    /**
     * Logs the URL without its query and whether a session exists for it; a lookup error is only
     * logged so loading goes on.
     */
    public void logLoadUrl(String url) {
        String urlIgnoreQuery = UrlUtils.removeQuery(url);
        try {
            Object session = SessionHelper.getSession(url);
            String msg = "load " + urlIgnoreQuery + " with session:" + (session != null);
            ComponentLogger.log(LOG_MODULE, TAG, "1718");
            Log.i(TAG, msg);
            UrlLoadTracer.trace("preInterceptloadUrl", url);
        } catch (Exception e) {
            String msg = "load " + urlIgnoreQuery + " encount exception";
            ComponentLogger.log(LOG_MODULE, TAG, "1721");
            Log.e(TAG, msg);
        }
    }

    /**
     * After meta has loaded, the SPA route is applied by loading loadMetaUrl rebuilt with the new
     * path and query; before that, path and query are stored for loadMetaPackage.
     */
    @Override
    public void updateSpaUrl(String path, HashMap<String, String> query) {
        if (!TextUtils.isEmpty(loadMetaUrl)) {
            interceptLoadUrl(webView, buildUrlWithParams(loadMetaUrl, path, query), new HashMap());
        } else {
            this.spaPath = path;
            this.queryParams = query;
        }
    }

    /**
     * Every real load starts a timeout check, so a load that never reports progress still ends in
     * the error page.
     */
    public void realLoadUrl(String url, Map<String, String> extraHeaders) {
        webView.loadUrl(url, extraHeaders);
        networkObserver.onLoadStart();

        startPageStatusCheck("normal");
    }

    /**
     * Fails the callback when there is no delegate or the scene is not normal; otherwise the
     * delegate handles the requested keys and the callback gets true.
     */
    @Override
    public void showWebMenuPanel(ArrayList<String> menuKeys, IMenuPanelCallback callback) {
        if (viewDelegate == null) {
            ComponentLogger.log(LOG_MODULE, TAG, "2290");
            Log.e(TAG, "mBizViewDelegate == null,run showWebMenuPanel fail");
            if (callback != null) {
                callback.onResult(false);
            }

            return;
        }

        if (!"normal".equals(containerScene)) {
            String msg = "" + containerScene + ", is not supprot";
            ComponentLogger.log(LOG_MODULE, TAG, "2299");
            Log.e(TAG, msg);
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        viewDelegate.handleMoreMenu(menuKeys);
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Extension visibility takes precedence; the default progress bar changes only while
     * useProgressLoading is still true.
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingExtension != null) {
            loadingExtension.setVisible(visible);
            String msg = "" + visible;
            ComponentLogger.log(LOG_MODULE, TAG, "1911");
            Log.i(TAG, msg);
        } else if (useProgressLoading && progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true only when the page service handles the error, which also reports it; with no
     * WebView or no service, the caller falls back to its own error view.
     */
    public boolean isNewErrorPageHandled(WebView view, int errorCode, String description, String failingUrl) {
        if (view == null){
            ComponentLogger.log(LOG_MODULE, TAG, "897");
            Log.e(TAG, "newErrorPageIsHandled-----webView == null");
            return false;
        }

        IWebPageService webViewService = getWebViewService();
        if (webViewService != null && webViewService.handleError(view, errorCode, description, failingUrl, "")) {
            WebContainerTracker.INSTANCE.reportErrorPage(bizScene, description, getAppId(getArguments()), failingUrl, traceId, true);
            return true;
        }
        ComponentLogger.log(LOG_MODULE, TAG, "908");
        Log.i(TAG, "newErrorPageIsHandled-----false");
        return false;
    }

    /**
     * Resumes WebView timers, which in the platform WebView apply to all WebViews in the process,
     * and the page itself. If the delegate is missing, pendingResumeCalled is set false so
     * dispatchPendingResume can replay the call later.
     */
    @Override
    void onPageShow() {
        ComponentLogger.log(LOG_MODULE, TAG, "1750");
        Log.i(TAG, "newOnPageShow>>>");
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }

        if (viewDelegate != null) {
            pendingResumeCalled = true;
            viewDelegate.onPageShow(this, webView);
        } else {
            pendingResumeCalled = false;
            ComponentLogger.log(LOG_MODULE, TAG, "1762");
            Log.i(TAG, "delegate is null\uff0cbut called onPageShow");
        }

        isForeground = true;
        lifecycleHelper.onPageShow();
    }

    /**
     * Only loading extensions get numeric progress; the default bar runs its own animation.
     */
    public void setLoadingProgress(int progress) {
        if (loadingExtension != null) {
            loadingExtension.setProgress(progress);
            String msg = "" + progress;
            ComponentLogger.log(LOG_MODULE, TAG, "1934");
            Log.i(TAG, msg);
        }
    }

    /**
     * 防止重复设置相同标题
     *
     * @param title
     */
    @Override
    public void onReceivedTitle(String title) {
        // presetTitle always wins over the page title. The first title after a page start is
        // always applied; later ones are dropped only when they equal the current URL or no
        // WebView exists. The delegate still gets the raw page title.
        final String localTitle = !TextUtils.isEmpty(presetTitle) ? presetTitle : title;
        if (urlLoading && (webView == null || TextUtils.equals(localTitle, webView.getUrl()))) {
            return;
        }

        urlLoading = true;

        updateTitle(localTitle);

        if (viewDelegate != null) {
            viewDelegate.onReceivedTitle(webView, title);
        }
    }

    @Override
    public boolean handleBack(boolean isForce) {
        //判断delegate是否消费 Back事件
        if (!isForce && dispatchBackToDelegate()) {
            return true;
        }
        // After the delegate, the extension helper may consume back. When the page status handler
        // consumes it, false is returned and web history is not used; otherwise the WebView goes
        // back when it can.
        if (webViewExtensionHelper != null && webViewExtensionHelper.handleBack()) {
            return true;
        }

        if (pageStatusHandler != null && pageStatusHandler.handleBackPressed()) {
            return false;
        }

        //尝试网页回退
        if (webView != null && canGoBackWebView()) {
            hideErrorView();
            webView.goBack();
            return true;
        }

        return false;
    }

    /**
     * Pauses only this WebView, not timers, and clears isForeground before trackers and plugins
     * are told.
     */
    @Override
    void onPageHide() {
        ComponentLogger.log(LOG_MODULE, TAG, "1770");
        Log.i(TAG, "newOnPageHide>>>");
        if (webView != null) {
            webView.onPause();
        }

        if (viewDelegate != null) {
            viewDelegate.onPageHide(this, webView);
        }

        isForeground = false;
        pageLoadTracker.onPageHide();
        lifecycleHelper.onPageHide();
    }

    /**
     * Does nothing when titles are off; the page service may take the title, otherwise the title
     * bar and observer receive it.
     */
    public void updateTitle(String title) {
        String str = "mIsShowTitle----" + showTitle;
        ComponentLogger.log(LOG_MODULE, TAG, "2555");
        Log.i(TAG, str);
        if (!showTitle) {
            return;
        }

        IWebPageService webViewService = getWebViewService();
        if (webViewService != null && webViewService.handleTitle(title)) {
            return;
        }

        if (titleBar != null) {
            titleBar.setTitle(title);
        }

        if (fragmentObserver != null) {
            fragmentObserver.onReceivedTitle(title);
        }
    }

    /**
     * Timeout length depends on the current URL, or extraUrl before one exists. Each call posts
     * another check without removing earlier ones; only retryLoad removes the pending check first.
     */
    public void startPageStatusCheck(String source) {
        if (webView != null) {
            String url = webView.getUrl();
            long defaultUrlLoadTimeOut = WebViewLoadHelper.getLoadTimeout(TextUtils.isEmpty(url) ? extraUrl : url);
            String msg = "defaultLoadUrlTimeOutValue---" + defaultUrlLoadTimeOut + " from " + source;
            ComponentLogger.log(LOG_MODULE, TAG, "3849");
            Log.i(TAG, msg);
            webView.postDelayed(pageStatusCheckRunnable, defaultUrlLoadTimeOut);
        }
    }

    @Override
    public CallbackManager getCallbackManager() {
        return this.mCallbackManager;
    }

    /**
     * When hosted through an observer, the host fragment's context is used, since this fragment
     * may not be attached itself.
     */
    @Override
    public Context getContext() {
        if (fragmentObserver != null && fragmentObserver.getHostFragment() != null) {
            return fragmentObserver.getHostFragment().getContext();
        }

        return super.getContext();
    }

    /**
     * Hosted fragments return the host's view, so combineInitWebView hands the host's root view to
     * the delegate.
     */
    @Override
    public View getView() {
        if (fragmentObserver != null && fragmentObserver.getHostFragment() != null) {
            return fragmentObserver.getHostFragment().getView();
        }

        return super.getView();
    }

    /**
     * After the base reset, a business delegate's cached state is cleared too.
     */
    @Override
    protected void resetState() {
        super.resetState();

        ComponentLogger.log(LOG_MODULE, TAG, "3977");
        Log.i(TAG, "resetDelegateCachedState");
        if (viewDelegate instanceof IWebAppBizDelegate) {
            ((IWebAppBizDelegate) viewDelegate).resetCachedState();
        }
    }

    /**
     * Either the auto-adjust query parameter or the page status handler can turn keyboard shifting
     * on; both are checked and logged.
     */
    protected boolean isSoftKeyboardOptEnabled() {
        boolean keyBoardAutoAdjustEnable = false;
        if (isKeyboardAutoAdjustEnabled()) {
            ComponentLogger.log(LOG_MODULE, TAG, "436");
            Log.i(TAG, "WebSoftKeyboardOptEnable from web workplace");
            keyBoardAutoAdjustEnable = true;
        }

        if (pageStatusHandler != null && pageStatusHandler.isSoftKeyboardOptEnable()) {
            ComponentLogger.log(LOG_MODULE, TAG, "440");
            Log.i(TAG, "WebSoftKeyboardOptEnable from normal web container");
            keyBoardAutoAdjustEnable = true;
        }

        return keyBoardAutoAdjustEnable;
    }

    /**
     * 当前Fragment 是否有效
     * 考虑当前 Fragment 在 Activity 内 && Activity 有效
     *
     * @return true 有效
     */
    @Override
    public boolean isActive() {
        // Active means the fragment, or the observer's host fragment, is added and its activity
        // exists and is neither destroyed nor finishing.
        if (fragmentObserver != null && fragmentObserver.getHostFragment() != null) {
            Fragment fragment = fragmentObserver.getHostFragment();
            return (!fragment.isAdded() || fragment.getActivity() == null || fragment.getActivity().isDestroyed() || fragment.getActivity().isFinishing()) ? false : true;
        }

        return (!isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) ? false : true;
    }

    /**
     * Tab mode or auto-adjust reserves 60 dp, a visible title bar 44 dp, and anything else 0.
     */
    protected int getTopOffset() {
        if (isKeyboardAutoAdjustEnabled() || isTabModeArgument()) {
            return UIUtils.dp2px(mContext, 60.0F);
        } else if (titleBar != null && titleBar.isVisible()) {
            return UIUtils.dp2px(mContext, 44.0F);
        }
        return 0;
    }

    public View.OnClickListener getBackClickListener() {
        return backClickListener;
    }

    public View.OnClickListener getCloseClickListener() {
        return closeClickListener;
    }

    /**
     * Hides the keyboard first. With web history the WebView goes back unless the page status
     * handler consumes back, in which case the page closes; without history it closes. Code 1001
     * is then reported to the delegate.
     */
    @Override
    public void goBack() {
        hideKeyboardIfActive();
        if (canGoBackWebView()) {
            if (pageStatusHandler == null || !pageStatusHandler.handleBackPressed()) {
                hideErrorView();
                webView.goBack();
            } else {
                WebContainerTracker.INSTANCE.reportNavigationClick(false, false, extraUrl, traceId);
                closeOnBack();
            }
        } else {
            WebContainerTracker.INSTANCE.reportNavigationClick(false, false, extraUrl, traceId);
            closeOnBack();
        }

        if (viewDelegate != null) {
            viewDelegate.onTitleBarClick("1001", IWebContainerContract.IWebContainerView.IBizViewDelegate.ClickLocation.TOP);
        }
    }

    /**
     * Start-up order: global registry and renderer-loss state first, WebView debugging off outside
     * develop or debug builds, then the callback manager, which LongClickHandler in initComponents
     * needs. Then optional portrait lock, components, data binding, and trim-memory callbacks
     * behind a gate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ComponentLogger.log(LOG_MODULE, TAG, "1141");
        Log.i(TAG, "onActivityCreated");
        PageMonitor.getInstance().startStep("onActivityCreated");

        GlobalJsApiRegistry.INSTANCE.init();
        RenderGoneHandler.init();

        if (!DevEnvUtil.isDevelopPackage(getContext()) && !DevEnvUtil.isDebugMode(getContext())) {
            WebView.setWebContentsDebuggingEnabled(false);
        } else {
            ComponentLogger.log(LOG_MODULE, TAG, "1147");
            Log.i(TAG, "");
        }

        mCallbackManager = new CallbackManager();

        boolean enablePortrait = getArguments() != null && getArguments().getBoolean("screenForcePortrait", false);
        if (enablePortrait && getRealActivity() != null) {
            getRealActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initComponents();
        ComponentLogger.log(LOG_MODULE, TAG, "1163");
        Log.i(TAG, "init with v2 container");
        bindContainerData();

        PageMonitor.getInstance().endStep("onActivityCreated");

        if (getContext() != null && FeatureGatingModule.getFeatureGatingService().isCurrentEnable("openplatform.api.h5.trimmemory.enable")) {
            getContext().registerComponentCallbacks(this);
        }
    }

    /**
     * Results are forwarded to the delegate, which starts activities for its own flows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String msg = "" + requestCode + ", resultCode: " + resultCode;
        ComponentLogger.log(LOG_MODULE, TAG, "2582");
        Log.i(TAG, msg);

        if (viewDelegate != null) {
            viewDelegate.onActivityResult(requestCode, resultCode, data);
        }

        ComponentLogger.log(LOG_MODULE, TAG, "2586");
        Log.i(TAG, "onActivityResult delegate finished");
    }

    /**
     * On target tablets with keyboard shifting on, a rotation undoes the shift, forgets the touch
     * and resets the keyboard provider, since old positions no longer apply. The delegate is told,
     * and the title bar width follows the new screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!isActive()) {
            return;
        }
        if (isSoftKeyboardOptEnabled() && RomUtils.isTargetRom() && DeviceUtils.isPad() && keyboardHeightProvider != null) {
            String msg = "" + newConfig.orientation;
            ComponentLogger.log(LOG_MODULE, TAG, "2622");
            Log.i(TAG, msg);
            if (webViewOffsetY != 0) {
                webView.offsetTopAndBottom(-webViewOffsetY);
                webViewOffsetY = 0;
            }
            touchY = -1;
            keyboardHeightProvider.reset();
        }

        if (viewDelegate != null) {
            viewDelegate.onConfigurationChanged(newConfig);
        }

        //横竖屏幕切换时，调整titlebar的宽度
        if (titleBar != null && getRealActivity() != null && newConfig != null) {
            // The added 0.5 rounds the dp-to-pixel result for the new screen width.
            titleBar.setTitleBarWidth(UIUtils.dp2px(getRealActivity(), newConfig.screenWidthDp + 0.5F));
        }
    }

    /**
     * The keyboard listener is registered before any view exists; getTopOffset then sees no title
     * bar unless auto-adjust or tab mode applies.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initKeyboardHeightListener();
    }

    /**
     * Injected data is unbound unless state is being saved for recreation. An unfinished binding
     * is cancelled without interrupting, listener fields are dropped, the delegate cache is
     * cleared behind a gate, and trim-memory callbacks are unregistered under the same gate that
     * registered them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ComponentLogger.log(LOG_MODULE, TAG, "1876");
        Log.i(TAG, "onDestroy");
        if (viewDelegate != null) {
            viewDelegate.onDestroy(this);
        }

        if (!savingState) {
            ComponentLogger.log(LOG_MODULE, TAG, "1884");
            Log.i(TAG, "unbind inject data when destroy");
            ((InjectDataStore) InjectDataManager.getInstance()).unbindData(getArguments());
        }

        if (dataBindFuture != null && !dataBindFuture.isDone()) {
            dataBindFuture.cancel(false);
        }
        longClickListener = null;
        viewScrollListener = null;
        closeClickListener = null;

        if (FeatureGatingModule.getFeatureGatingService().isEnable("openplatform.web.browser.webview.preload.delegate")) {
            WebDelegateCache.clear();
        }

        if (getContext() != null && FeatureGatingModule.getFeatureGatingService().isCurrentEnable("openplatform.api.h5.trimmemory.enable")) {
            getContext().unregisterComponentCallbacks(this);
        }

        lifecycleHelper.onDestroy();
    }

    /**
     * Unregisters block callbacks and reports the teardown before anything is removed. The
     * interceptor is released, a white-screen check runs on the WebView, and debug connections for
     * its URL are closed. Keyboard listening, loading views, the WebView and API managers are
     * cleared before the base class destroys the view.
     */
    @Override
    public void onDestroyView() {
        ComponentLogger.log(LOG_MODULE, TAG, "1811");
        Log.i(TAG, "onDestroyView");

        //取消SCC注册
        SccBlockManager.unregister(sccBlockCallback);
        WebContainerTracker.INSTANCE.reportDestroyView(bizScene, isTabMode(), getAppId(getArguments()), extraUrl, traceId);

        if (actionFgEnabled) {
            if (webViewInterceptor != null) {
                webViewInterceptor.release(extraUrl);
            }
        }

        if (!pageFinishedOnce) {
            WebContainerTracker.INSTANCE.reportPageNotFinished(bizScene, getAppId(getArguments()), extraUrl, traceId);
        }

        if (webView != null) {
            ComponentLogger.log(LOG_MODULE, TAG, "1825");
            Log.i(TAG, "checkWhiteScreen");
            webView.checkWhiteScreen();
            RenderGoneHandler.recordWhiteScreen();
            DebugConnectManager.ConnectInfo connectWebInfo = DebugConnectManager.INSTANCE.parseConnectInfo(webView.getUrl());

            IWebApp webApp = ApiUtils.getApi(IWebApp.class);
            if (connectWebInfo != null && webApp != null) {
                ComponentLogger.log(LOG_MODULE, TAG, "1833");
                Log.i(TAG, "close conn");
                webApp.closeDebugConnection(connectWebInfo.getAppId(), connectWebInfo.getSessionId(), connectWebInfo.getDebugType(), null);
            }
        }

        //注销键盘高度监听
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.removeListener(this);
        }

        destroyLoadingView();

        // 清理 WebView
        destroyWebView();

        GlobalJsApiRegistry.INSTANCE.clear();
        if (mCallbackManager != null) {
            mCallbackManager.cancelCallbacks();
        }

        if (openApiManager != null) {
            openApiManager.release();
        }

        networkObserver.stop();
        pendingTasks.clear();

        super.onDestroyView();
    }

    /**
     * Only request code 1002 from requestAppPermissions is handled. Each granted permission adds
     * its web resource while a request is pending; if anything was collected the pending request
     * is granted, otherwise it is denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1002) {
            ComponentLogger.log(LOG_MODULE, TAG, "3661");
            Log.i(TAG, "onRequestPermissionsResult request all");
            for (int i = 0; i < permissions.length; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED && pendingPermissionRequest != null) {
                    String msg = "" + permissions[i];
                    ComponentLogger.log(LOG_MODULE, TAG, "3665");
                    Log.i(TAG, msg);
                    String webResPermission = androidPermissionToWeb.get(permissions[i]);
                    deniedPermissions.add(webResPermission);
                }
            }

            if (deniedPermissions.size() > 0) {
                String msg = "" + deniedPermissions;
                ComponentLogger.log(LOG_MODULE, TAG, "3672");
                Log.i(TAG, msg);
                PermissionRequest request = pendingPermissionRequest;
                if (request != null) {
                    try {
                        // Granting a request that has already been answered throws
                        // IllegalStateException, which is caught so a late result does not crash
                        // the fragment.
                        grantPermission(request, deniedPermissions.toArray(new String[0]));
                        String grantMsg = "after get permission grant permission " + deniedPermissions;
                        ComponentLogger.log(LOG_MODULE, TAG, "3676");
                        Log.i(TAG, grantMsg);
                    } catch (IllegalStateException e) {
                        // the request may already have been answered
                    }
                }
            } else {
                String msg = "" + deniedPermissions;
                ComponentLogger.log(LOG_MODULE, TAG, "3683");
                Log.i(TAG, msg);
                PermissionRequest request = pendingPermissionRequest;
                if (request != null) {
                    denyPermission(request);
                }
            }
        }
    }

    /**
     * Clears savingState so a later onDestroy unbinds data again, applies any font change, and
     * rebuilds a WebView that hit its final renderer loss while away.
     */
    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
        savingState = false;

        applyFontSize();

        //恢复被杀死的渲染进程
        if (renderGoneRecovered) {
            combineInitWebView();
            renderGoneRecovered = false;
        }
    }

    /**
     * Set before the base call so a destroy that follows a state save keeps injected data bound.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        savingState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleHelper.onStop();

        if (viewDelegate != null) {
            viewDelegate.onStop(this, webView);
        }
    }

    /**
     * Only the delegate is told of memory pressure; these callbacks are registered in
     * onActivityCreated only when the trim-memory gate is on.
     */
    @Override
    public void onTrimMemory(int level) {
        if (viewDelegate != null) {
            viewDelegate.onTrimMemory(level);
        }
    }

    /**
     * Inflates the native error page with an application-context inflater and no parent, attaches
     * it, and starts network observation. Block callbacks are registered and the lifecycle
     * extension created before plugins get onViewCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ComponentLogger.log(LOG_MODULE, TAG, "1108");
        Log.i(TAG, "onViewCreated");

        nativeErrorView = inflateView(LayoutInflater.from(LarkContext.getApplication()), R.layout.web_native_error_page, null);

        //设置错误页面
        attachErrorView();

        networkObserver.start();

        //注册SCC监听
        SccBlockManager.register(sccBlockCallback);
        // Created here so onDataBound and initWebView can hand it to the extension manager and
        // extension helper.
        webViewLifecycleListener = new WebCommentLifecycleCallbackExtension();

        lifecycleHelper.onViewCreated(contentView, this);
    }

    /**
     * 页面关闭
     */
    @Override
    public void close() {
        // Reports whether web history existed when close was pressed, then closes through the
        // observer or activity and reports code 1004.
        hideKeyboardIfActive();
        WebContainerTracker.INSTANCE.reportNavigationClick(canGoBackWebView(), true, extraUrl, traceId);
        closeOnBack();

        if (viewDelegate != null) {
            viewDelegate.onTitleBarClick("1004", IWebContainerContract.IWebContainerView.IBizViewDelegate.ClickLocation.TOP);
        }
    }

    /**
     * For the mainTab scene, arguments are parsed as soon as they are set, with a fresh
     * start_time, so entry tracking has the trace id; any parsing exception is swallowed.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null && "mainTab".equals(args.getString("scene",""))) {
            try{
                args.putLong("start_time", System.currentTimeMillis());
                parseArguments(args);
                EnterTracker.trackEnterWebApp(args.getString("url", ""), traceId, getAppId(args));
            }catch (Exception e) {
            }
        }
    }

    /**
     * Same as returning the field, except a non-null observer is also logged.
     */
    @Override
    public IWebFragmentObserver getFragmentObserver() {
        if (fragmentObserver != null) {
            ComponentLogger.log(LOG_MODULE, TAG, "690");
            Log.i(TAG, "current is popup web,webFragmentObserver != null");
            return fragmentObserver;
        }
        return null;
    }

    /**
     * Stops the GC and IO blocking when the gate is on; it can run more than once, from
     * onPageFinished and from the delayed safety call.
     */
    public void stopBlockGc() {
        if (!FeatureGatingModule.getFeatureGatingService().isEnable("lark.browser.block.gc.jit")) {
            return;
        }

        ComponentLogger.log(LOG_MODULE, TAG, "714");
        Log.i(TAG, "");
        Jato.stopBlockGc("WebContainer");
        IoPrefetcher.stopBlock();
    }

    /**
     * Only colours marked as set by a JS API are reset to DEFAULT; colours from other sources
     * stay.
     */
    public void restoreTitleBarColor() {
        IWebContainerContract.IWebContainerView.IWebContainerTitleBar bar = containerView.getTitleBar();
        if (bar == null) {
            ComponentLogger.log(LOG_MODULE, TAG, "882");
            Log.i(TAG, "SetNavColor restoreTitleBarColorFromJsApi title bar is null, so just return");
            return;
        }

        if (navBgSource == IWebContainerContract.IWebContainerView.SetNavColorSource.JSAPI) {
            ComponentLogger.log(LOG_MODULE, TAG, "886");
            Log.i(TAG, "SetNavColor restoreTitleBarColorFromJsApi navBgSource");
            bar.restoreBackgroundColor();
        }

        if (navFgSource == IWebContainerContract.IWebContainerView.SetNavColorSource.JSAPI) {
            ComponentLogger.log(LOG_MODULE, TAG, "890");
            Log.i(TAG, "SetNavColor restoreTitleBarColorFromJsApi navFgSource");
            bar.restoreForegroundColor();
        }
    }

    /**
     * Reports the loss; only a visible page gets the forced native error page, while a background
     * page waits for onResume to rebuild through renderGoneRecovered.
     */
    public void onRenderGoneFinal() {
        WebContainerTracker.INSTANCE.reportRenderGone(bizScene, getAppId(getArguments()), extraUrl, traceId);

        if (isForeground) {
            showErrorPage(webView, extraUrl, -1, "load fail", true);
        }
    }

    /**
     * Builds the helpers the WebView needs before data binding: bridge injector, query API
     * manager, and page status handler, whose refresh reinitialises keyboard handling. Then the
     * long-click handler, the URL safety checker, the skip-check decision, the share menu config
     * from the sanitized URL and cookie sync.
     */
    protected void initComponents() {
        jsBridgeInjector = new JsBridgeInjector();

        queryApiManager = new QueryApiManager(getArguments(), bundle -> getAppIdFromArgs(bundle));
        pageStatusHandler = new PageStatusHandler(this, new PageStatusCallback() {
            @Override
            public IWebContainerContract.IWebContainerView.IWebContainerTitleBar getTitleBar() {
                return containerView.getTitleBar();
            }

            @Override
            public void setQuickLaunchBarVisible(boolean visible) {
                // The quick launch bar may exist as a plugin, an extension, or both; each present
                // one gets the same visibility.
                QuickLaunchBarPlugin quickLaunchBar = pluginManager.getPlugin(QuickLaunchBarPlugin.class);
                if (quickLaunchBar != null) {
                    quickLaunchBar.setVisible(visible);
                } else {
                    ComponentLogger.log(LOG_MODULE, "", "1226");
                    Log.i(TAG, "setShowQuickBarVisible but quickLaunchBar is null");
                }

                if (extensionManager != null) {
                    QuickLaunchBarVisibility quickLaunchBarExtension = extensionManager.getExtension(QuickLaunchBarVisibility.class);
                    if (quickLaunchBarExtension != null) {
                        quickLaunchBarExtension.setVisible(visible);
                    }
                }
            }

            @Override
            public void onRefresh() {
                lifecycleHelper.onRefresh();
                if (viewDelegate != null) {
                    viewDelegate.onRefresh();
                }

                reinitAfterRefresh();
            }
        });

        longClickHandler = new LongClickHandler(getContext(), mCallbackManager);
        urlSafetyChecker = new UrlSafetyChecker(containerContract);
        checkUrlNotCheck();
        shareMenuConfig = new MenuConfig.Builder(LarkWebViewUtils.sanitizeUrl(extraUrl)).build();
        syncCookie();

        WebContainerTracker.INSTANCE.reportInit(bizScene, getAppId(getArguments()), extraUrl, traceId);
    }

    /**
     * A refresh may change keyboard settings, so the keyboard listener and WebView listeners are
     * set up again; the remove-then-add in initWebViewListener avoids duplicates.
     */
    public void reinitAfterRefresh() {
        initKeyboardHeightListener();
        initWebViewListener();
    }

    /**
     * Shared entry for first set-up, delegate readiness and renderer-loss rebuilds. It stops when
     * inactive, creates the OpenApiManager once, builds the WebView and hands the layout to the
     * delegate. Then it loads meta for loadType 0 or the URL otherwise.
     */
    public void combineInitWebView() {
        ComponentLogger.log(LOG_MODULE, TAG, "1301");
        Log.i(TAG, "combineInitWebView");
        if (!isActive()) {
            WebContainerTracker.INSTANCE.reportLoadFail(bizScene, "combine_init_webView_context_is_not_active",
                    getAppId(getArguments()), extraUrl, traceId);
            ComponentLogger.log(LOG_MODULE, TAG, "1305");
            Log.i(TAG, "not isActive so return");
            return;
        }

        if (openApiManager == null) {
            ComponentLogger.log(LOG_MODULE, TAG, "1310");
            Log.i(TAG, "mOpenApiManager = null");
            // With the preload gate on, a default open API is used and the delegate's own API is
            // ignored; otherwise the delegate's API is used when it has one.
            if (FeatureGatingModule.getFeatureGatingService().isEnable("openplatform.web.browser.webview.preload.delegate")) {
                openApiManager = new OpenApiManager(new DefaultOpenApi());
            } else {
                IOpenApi openApi;
                if (viewDelegate == null || (openApi = viewDelegate.getOpenApi()) == null) {
                    openApi = new DefaultOpenApi();
                }
                openApiManager = new OpenApiManager(openApi);
            }
        }

        initWebView();
        View root = getView();
        if (viewDelegate != null && root != null && webViewRootLayout != null) {
            viewDelegate.onWebLayoutReady(root, webViewRootLayout);
            if (loadType != 0) {
                dispatchPendingResume();
            }
        } else {
            String msg = "delegate is null? " + (viewDelegate == null)
                    + " root view is null? " + (root == null)
                    + " WebLayout is null? " + (webViewRootLayout == null);
            ComponentLogger.log(LOG_MODULE, TAG, "1336");
            Log.e(msg);
        }

        if (loadType == 0) {
            loadMeta();
        } else {
            loadData();
        }
    }
}

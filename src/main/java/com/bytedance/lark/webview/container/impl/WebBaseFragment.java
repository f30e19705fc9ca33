package com.bytedance.lark.webview.container.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.lark.webview.container.impl.interceptor.InterceptorManager;
import com.norriren.framework.callback.CallbackManager;
import com.norriren.framework.thread.ThreadUtils;
import com.ss.android.lark.browser.WebPluginManager;
import com.ss.android.lark.browser.extension.interfaces.IWebExtensionManager;
import com.ss.android.lark.browser.extension.interfaces.type.ErrorViewExtension;
import com.ss.android.lark.browser.extension.interfaces.type.LoadingExtension;
import com.ss.android.lark.browser.extension.interfaces.type.PreloadExtension;
import com.ss.android.lark.browser.extension.interfaces.type.TitleBarExtension;
import com.ss.android.lark.maintab.export.IBadgeController;
import com.ss.android.lark.maintab.export.ITabContainer;
import com.ss.android.lark.maintab.export.ITabListener;
import com.ss.android.lark.maintab.export.ITabTitleConfig;
import com.ss.android.lark.maintab.export.TabAppInfo;
import com.ss.android.lark.maintab.export.TabSite;
import com.ss.android.lark.openapi.move.IWebContainerContract;
import com.ss.android.lark.openapi.move.TitleBarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * The base of the web container: reads the page's arguments (url, scene, app id), holds the state
 * the container and its title bar share, builds the content view and the LarkWebView, tells the
 * container when its page shows or hides, and answers the main tab's page calls.
 */
public abstract class WebBaseFragment extends Fragment {
    public static final String KEY_URL = "url";
    public static final String KEY_SCENE = "scene";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_START_TIME = "start_time";

    public Context mContext;
    public View rootView;
    public LarkWebView webView;
    public IWebContainerContract.IWebContainerView.IBizViewDelegate viewDelegate;
    public CallbackManager mCallbackManager;
    public IWebExtensionManager extensionManager;
    public ErrorViewExtension errorViewExtension;
    public LoadingExtension loadingExtension;
    public TitleBarExtension titleBarExtension;
    public PreloadExtension preloadExtension;
    public InterceptorManager interceptorManager = new InterceptorManager();
    public final WebPluginManager pluginRegistry = new WebPluginManager();
    public final EventSender eventSender = new EventSender();

    public String extraUrl;
    public String pageUrl;
    public String intentAppId;
    public String bizScene = "";
    public String containerScene = "normal";
    public String traceId = UUID.randomUUID().toString();
    public String spaPath;
    public String presetTitle;
    public HashMap<String, String> queryParams;
    public ArrayList<String> extraDataList = new ArrayList<>();
    public long startTime = System.currentTimeMillis();
    /** 0: the page comes from the app's meta (app id), 1: from the url. */
    public int loadType = -1;
    public int metaLoadType = 1;
    public int navStyle = 0;
    public boolean showTitleBar = true;
    public boolean showTitle = true;
    public boolean showRootBack = true;
    public boolean showMoreMenu = true;
    public boolean hideNavButtons;
    public boolean useActionTitleBar = true;
    public boolean useProgressLoading = true;
    public boolean openFromMultiWindow;
    public boolean disableQuickLaunchBar;
    public boolean isSelected;
    private boolean argumentsParsed;

    // Title bar state kept for the container contract's title bar.
    public final ArrayList<TitleBarItem> titleBarItems = new ArrayList<>();
    public final ArrayList<TitleBarItem> extraTitleBarItems = new ArrayList<>();
    public final ArrayList<Runnable> navColorCallbacks = new ArrayList<>();
    public final int[] fontSizeValues = new int[]{92, 100, 108, 117, 128, 138};
    public Runnable dismissCallback;
    public View loadingAnchorView;
    public boolean fullscreenFlag;
    public boolean navColorSet;
    public IWebContainerContract.IWebContainerView.SetNavColorSource navColorSource =
            IWebContainerContract.IWebContainerView.SetNavColorSource.DEFAULT;
    public Boolean navForegroundLight;
    public IWebContainerContract.IWebContainerView.SetNavColorSource navForegroundSource =
            IWebContainerContract.IWebContainerView.SetNavColorSource.DEFAULT;
    public boolean navigationBackEnabled = true;
    public boolean titleBarAnimated;
    public boolean titleBarDirty;
    public boolean titleBarKeepShowing;
    public boolean titleBarLeftVisible = true;
    public boolean titleBarOptionEnabled = true;

    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container);

    protected void onContentViewCreated(View view) {
    }

    abstract void onPageShow();

    abstract void onPageHide();

    protected void loadMeta() {
    }

    protected void loadData() {
    }

    public abstract boolean isActive();

    public abstract void refreshTitleBar();

    /** Reads the page's arguments once. */
    protected void parseArguments(Bundle args) {
        if (args == null) {
            return;
        }
        argumentsParsed = true;
        extraUrl = args.getString(KEY_URL, "");
        pageUrl = extraUrl;
        intentAppId = args.getString(KEY_APP_ID, "");
        String scene = args.getString(KEY_SCENE, "");
        if (!TextUtils.isEmpty(scene)) {
            bizScene = scene;
            containerScene = scene;
        }
        startTime = args.getLong(KEY_START_TIME, startTime);
        loadType = TextUtils.isEmpty(intentAppId) ? 1 : 0;
    }

    public String getAppId(Bundle args) {
        return args == null ? "" : args.getString(KEY_APP_ID, "");
    }

    /** The id of the page the arguments open: its app id, else its url. */
    public String getIdFromArguments(Bundle args) {
        String appId = getAppId(args);
        if (!TextUtils.isEmpty(appId) || args == null) {
            return appId;
        }
        return args.getString(KEY_URL, "");
    }

    public FragmentActivity getRealActivity() {
        return getActivity();
    }

    /** Whether the container sits inside another page rather than filling its own screen. */
    public boolean isEmbedded() {
        Fragment parent = getParentFragment();
        return parent != null;
    }

    public void runOnMainThread(Runnable runnable) {
        ThreadUtils.runOnUIThread(runnable);
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Forgets the state a delegate cached for the last page. */
    protected void resetState() {
        titleBarDirty = false;
        navColorSet = false;
    }

    /** Creates the page's web view. */
    protected LarkWebView createWebView() {
        webView = new LarkWebView(mContext != null ? mContext : requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        onCreateWebView();
        return webView;
    }

    protected void onCreateWebView() {
    }

    /** A hook for subclasses once a web view is made; the base does nothing more. */
    protected void onWebViewCreated(LarkWebView webView) {
    }

    /** Reloads the page's meta (app id pages) or data. */
    protected void loadMetaData() {
        if (loadType == 0) {
            loadMeta();
        } else {
            loadData();
        }
    }

    public void execCommand(Bundle bundle) {
    }

    protected int getTabHeight() {
        return 0;
    }

    // The main tab's page calls.
    public void onUpdateTabInfo(TabAppInfo tabAppInfo) {
    }

    public void onBind(TabAppInfo tabAppInfo, ITabContainer tabContainer, ITabListener tabListener) {
    }

    public void onPageSelect(TabSite tabSite, int index) {
        onPageShow();
    }

    public void onPageUnSelect() {
        onPageHide();
    }

    public void bindBadgeController(IBadgeController badgeController) {
    }

    public boolean needHandleBackPress() {
        return false;
    }

    public void onTabDoubleClicked() {
    }

    public ITabTitleConfig getTabTitleConfig() {
        return null;
    }

    public void onSingleClick() {
    }

    /** Sets the title bar's title. */
    public void setTitleText(String title) {
        presetTitle = title;
        refreshTitleBarOption();
    }

    /** Applies the title bar items set through the contract. */
    public void refreshTitleBarOption() {
        titleBarDirty = true;
        refreshTitleBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!argumentsParsed) {
            parseArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = inflater.getContext();
        rootView = getContentView(inflater, container);
        onContentViewCreated(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isTabModeArgs()) {
            onPageShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isTabModeArgs()) {
            onPageHide();
        }
    }

    private boolean isTabModeArgs() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("key_is_tab_mode", false);
    }

    /** Sends a container event to the page, as a DOM event named after it with its data. */
    public class EventSender {
        public void send(String name, String data, String source) {
            LarkWebView view = webView;
            if (view == null || TextUtils.isEmpty(name)) {
                return;
            }
            String detail = "{data:" + org.json.JSONObject.quote(data == null ? "" : data) + ",source:"
                    + org.json.JSONObject.quote(source == null ? "" : source) + "}";
            view.evaluateJavascript("window.dispatchEvent(new CustomEvent(" + org.json.JSONObject.quote(name)
                    + ",{detail:" + detail + "}))", null);
        }
    }
}

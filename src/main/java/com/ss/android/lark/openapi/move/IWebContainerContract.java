package com.ss.android.lark.openapi.move;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bytedance.ee.menu.base.ShareMenu;
import com.ss.android.lark.openapi.jsapi.IOpenApi;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.widget.listener.OnSingleClickListener;

import java.util.ArrayList;

/** What the web container offers the web apps and JS APIs inside it, and what it asks of them. */
public interface IWebContainerContract {

    /** The container page. */
    interface IWebContainerView {
        default Fragment getFragment() {
            return null;
        }

        default Context getContext() {
            return null;
        }

        default IWebContainerTitleBar getTitleBar() {
            return null;
        }

        default IApiContext getApiContext() {
            return null;
        }

        default void downloadFile(String url, String userAgent, String contentDisposition, String mimeType) {
        }

        default WebView getWebView() {
            return null;
        }

        default ViewGroup getContainerView() {
            return null;
        }

        default ViewStub getTopNotification() {
            return null;
        }

        default IBizViewDelegate getBizViewDelegate() {
            return null;
        }

        default boolean isRetainedState() {
            return false;
        }

        default void setRetainedState(boolean retained) {
        }

        default void setBizViewVisible(boolean visible) {
        }

        default void setStatusBarVisible(boolean visible) {
        }

        default void sendMediaEvent(String name, String data) {
        }

        default void sendEvent(String name, String data, String source) {
        }

        default LongClickHandler getNavigationBarState() {
            return null;
        }

        /** Who set the title bar's colours last; a page's API call outranks the app's meta. */
        enum SetNavColorSource {
            DEFAULT, META, JSAPI
        }

        /** Handles a long press on the page. */
        interface LongClickHandler {
        }

        /** The container's title bar as the page's APIs drive it. */
        interface IWebContainerTitleBar {
            default void restoreBackgroundColor() {
            }

            default void restoreForegroundColor() {
            }

            default void setBizViewVisible(boolean visible) {
            }

            default void setStatusBarVisible(boolean visible) {
            }

            default void setRetainedState(Boolean state) {
            }

            default void setTitleBarVisible(boolean visible) {
            }

            default void setRootBackVisible(boolean visible) {
            }

            default Boolean isNavColorLight() {
                return null;
            }

            default View addAction(IActionTitlebar.Action action) {
                return null;
            }

            default boolean hasNavigationBack() {
                return false;
            }

            default boolean isTitleBarVisible() {
                return false;
            }

            default void addNavColorChangedCallback(Runnable runnable) {
            }

            default void addTitleBarItem(TitleBarItem item) {
            }

            default void clearAllItems() {
            }

            default void insertTitleBarItem(TitleBarItem item, int index) {
            }

            default void removeAllActions() {
            }

            default void restoreNavBackgroundColor() {
            }

            default void restoreNavForegroundColor() {
            }

            default void setDismissCallback(Runnable runnable) {
            }

            default void setMoreButtonEnabled(boolean enabled) {
            }

            default void setMoreMenu(ShareMenu menu) {
            }

            default void setNavBackgroundColor(int color, SetNavColorSource source) {
            }

            default void setNavForegroundColor(boolean light, SetNavColorSource source) {
            }

            default void setTitle(CharSequence title) {
            }

            default void setTitleBarAndStatusVisible(boolean visible) {
            }

            default void setTitleBarAnimated(boolean animated) {
            }

            default void setTitleBarBackgroundColor(int color) {
            }

            default void setTitleBarBackgroundDrawable(Drawable drawable) {
            }

            default void setTitleBarColor(int color) {
            }

            default void setTitleBarFullscreen(boolean fullscreen) {
            }

            default void setTitleBarHidden(boolean hidden) {
            }

            default void setTitleBarKeepShowing(boolean keepShowing) {
            }

            default void setTitleBarLeftClickListener(OnSingleClickListener listener) {
            }

            default void setTitleBarLeftVisible(boolean visible) {
            }

            default void setTitleBarOptionEnabled(boolean enabled) {
            }

            default void setTitleBarRightAlpha(int alpha) {
            }

            default void setTitleBarRightClickListener(OnSingleClickListener listener) {
            }

            default void setTitleBarRightDrawable(Drawable drawable) {
            }

            default void setTitleBarShadow(boolean shadow) {
            }

            default void setTitleBarSubtitle(String subtitle) {
            }

            default void setTitleBarText(String text) {
            }

            default void showFontSizeSettings() {
            }
        }

        /** The web app behind a container page, told of the page's life and asked before it acts. */
        interface IBizViewDelegate {
            String getDelegateName();

            String getDelegateUrlInfo(String url);

            boolean isTrustedUrl();

            IOpenApi getOpenApi();

            boolean needWaitReady();

            void waitReady(Runnable ready);

            void onBindContainer(View contentView, Fragment fragment);

            void onLoadMetaStart();

            void loadMeta(MetaSuccess success, MetaFail fail);

            void onLoadMetaResult(String url, boolean success, Throwable error);

            void onCreateView(Fragment fragment, WebView webView);

            void onWebLayoutReady(View root, FrameLayout webLayout);

            void attachWebView(Fragment fragment, WebView webView);

            void onPageShow(Fragment fragment, WebView webView);

            void onPageHide(Fragment fragment, WebView webView);

            void onStop(Fragment fragment, WebView webView);

            void onDestroyWebView(Fragment fragment, WebView webView);

            void onDestroy(Fragment fragment);

            void onProgressChanged(WebView webView, int progress);

            void onReceivedTitle(WebView webView, String title);

            void onScrollChanged(int l, int t, int oldl, int oldt);

            void onRenderProcessGone();

            void onDownloadStart();

            boolean onBackClick(Fragment fragment, WebView webView);

            boolean onCloseClick(Fragment fragment, WebView webView);

            boolean handleMoreMenu(ArrayList<String> menuKeys);

            void onTitleBarClick(String id, ClickLocation location);

            void onActivityResult(int requestCode, int resultCode, Intent data);

            void onConfigurationChanged(Configuration newConfig);

            void onTrimMemory(int level);

            void onRefresh();

            void setVisible(boolean visible);

            enum ClickLocation {
                TOP, BOTTOM
            }

            interface MetaSuccess {
                void onSuccess(String url) throws Exception;
            }

            interface MetaFail {
                void onFail(Throwable error) throws Exception;
            }
        }
    }

    /** The context a JS API runs in. */
    interface IApiContext {
        IBridgeInfo getBridgeInfo();

        void addEventListener(String eventName, JsEventListener<?> listener);

        void setEnabled(boolean enabled);

        boolean isEnabled();

        Bundle getArguments();

        int getLoadType();

        interface IBridgeInfo {
            String getBridgeName();

            boolean hasApi(String name);
        }
    }
}

package com.ss.android.lark.browser.interfaces;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/** A page that embeds the container (a pop-up web view) and follows it. */
public interface IWebFragmentObserver {
    Fragment getHostFragment();

    boolean onBackPressed();

    boolean isFabEnabled();

    void onReload();

    void onReceivedTitle(String title);

    void onCanGoBackChanged(boolean canGoBack);

    void onOverrideUrlLoading(WebView view, String url);

    void onScrollStateChanged(int scrollX, int scrollY, int scrollState);

    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onOverScrolled(int x, int y, int oldX, int oldY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, boolean isTouchEvent);
}

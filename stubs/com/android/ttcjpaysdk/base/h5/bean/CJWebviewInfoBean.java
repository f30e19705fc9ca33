// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: how an H5 page
// looks (title, bars, colours), read from its link's query or set by the page that opens it.
package com.android.ttcjpaysdk.base.h5.bean;

import android.net.Uri;

public class CJWebviewInfoBean {
    public String url;
    public String title;
    public String hideStatusBar;
    public String backgroundColor;
    public String statusBarTextStyle;
    public String backButtonColor;
    public String backButtonIcon;
    public String titleTextColor;
    public String titleBarBgColor;
    public String hideTitleBar;
    public boolean isNeedTransparant;
    public int canvasMode;
    public int showLoading;
    public int enableAnimation;
    /** 1 for a page over the whole screen; other values open it as a modal. */
    public int fullPage;

    public CJWebviewInfoBean() {
    }

    /** A page link (the SDK's scheme) whose query names the page's url and looks. */
    public CJWebviewInfoBean(Uri uri) {
        url = uri.getQueryParameter("url");
        title = uri.getQueryParameter("title");
        hideStatusBar = uri.getQueryParameter("hide_status_bar");
        backgroundColor = uri.getQueryParameter("background_color");
        statusBarTextStyle = uri.getQueryParameter("status_bar_text_style");
        backButtonColor = uri.getQueryParameter("back_button_color");
        backButtonIcon = uri.getQueryParameter("back_button_icon");
        titleTextColor = uri.getQueryParameter("title_text_color");
        titleBarBgColor = uri.getQueryParameter("title_bar_bg_color");
        hideTitleBar = uri.getQueryParameter("hide_title_bar");
    }
}

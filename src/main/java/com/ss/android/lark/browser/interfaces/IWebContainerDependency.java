package com.ss.android.lark.browser.interfaces;

import android.app.Activity;

/** What the web container needs from the app around it. */
public interface IWebContainerDependency {
    void syncCookie(String url);

    boolean isMainActivity(Activity activity);

    void onBoostTracerPageFinish();
}

package com.ss.android.lark.platform.browser;

import android.app.Activity;
import android.webkit.CookieManager;

import com.ss.android.lark.browser.interfaces.IWebContainerDependency;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.main.app.MainActivity;

/** The app's side of the web container. */
public class WebContainerDependencyImpl implements IWebContainerDependency {
    /** Writes the cookies the app set to the web view's store before the page loads. */
    @Override
    public void syncCookie(String url) {
        CookieManager.getInstance().flush();
    }

    @Override
    public boolean isMainActivity(Activity activity) {
        return activity instanceof MainActivity;
    }

    @Override
    public void onBoostTracerPageFinish() {
        Log.i("WebContainerDependency", "first web page finished");
    }
}

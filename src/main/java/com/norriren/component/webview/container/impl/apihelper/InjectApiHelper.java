package com.norriren.component.webview.container.impl.apihelper;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ss.android.lark.openapi.move.AbstractInjectJSApiHandler;
import com.ss.android.lark.openapi.move.IWebContainerContract;

import java.util.Map;

/** Readies the APIs a web app injects, and lets them go with the page. */
public class InjectApiHelper {
    public void init(AbstractInjectJSApiHandler handler, Activity activity, Fragment fragment,
            Map<String, Object> injectData, IWebContainerContract.IWebContainerView containerView,
            IWebContainerContract.IApiContext apiContext) {
        handler.init(activity, fragment, injectData, containerView, apiContext);
    }

    /** The handler as the open API manager calls it. */
    public AbstractInjectJSApiHandler getApiHandler(AbstractInjectJSApiHandler handler) {
        return handler;
    }

    public void release(AbstractInjectJSApiHandler handler) {
        handler.release();
    }

    public void destroy(AbstractInjectJSApiHandler handler) {
        handler.destroy();
    }
}

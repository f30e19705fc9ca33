package com.norriren.component.webview.container.dependency;

import com.ss.android.lark.browser.interfaces.IWebContainerDependency;
import com.ss.android.lark.utils.ApiUtils;

/** The app's side of the web container, as the service registry names it. */
public final class WebContainerDependency {
    private WebContainerDependency() {
    }

    public static IWebContainerDependency getDependency() {
        return ApiUtils.getApi(IWebContainerDependency.class);
    }
}

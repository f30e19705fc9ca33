package com.norriren.component.webapp_api.interfaces;

import com.ss.android.lark.browser.extension.interfaces.IWebExtensionManager;
import com.ss.android.lark.openapi.move.IWebContainerContract;

import java.util.Map;

/** A web app's delegate: it brings its extensions and tracks its own page. */
public interface IWebAppBizDelegate extends IWebContainerContract.IWebContainerView.IBizViewDelegate {
    IWebExtensionManager getExtensionManager();

    boolean isTabMode();

    String getTrackId();

    Map<String, Object> getTrackExtra();

    void resetCachedState();
}

package com.ss.android.lark.browser.interfaces;

import com.norriren.framework.callback.CallbackManager;
import com.ss.android.lark.browser.WebPluginManager;
import com.ss.android.lark.browser.extension.interfaces.IWebExtensionManager;

import java.util.ArrayList;
import java.util.HashMap;

/** The web container page as the browser and its apps see it. */
public interface IWebContainerFragment extends IContainerFragment {
    WebPluginManager getPluginManager();

    IWebExtensionManager getExtensionManager();

    IWebTimeInfo getTimeInfo();

    IWebTrackInfo getTrackInfo();

    IWebPageStatus getPageStatus();

    IWebFragmentObserver getFragmentObserver();

    CallbackManager getCallbackManager();

    void recoverWebView();

    void handlePageShow();

    void handlePageHide();

    void updateSpaUrl(String path, HashMap<String, String> query);

    void showWebMenuPanel(ArrayList<String> menuKeys, IMenuPanelCallback callback);
}

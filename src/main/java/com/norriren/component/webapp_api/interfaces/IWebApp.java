package com.norriren.component.webapp_api.interfaces;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ss.android.lark.openplatform_api.keyboard.IKeyboardHeightProvider;

/** The web app module: tab proxies, the keyboard height and debug connections. */
public interface IWebApp {
    IWebTabProxy getWebTabProxy(Fragment fragment);

    IKeyboardHeightProvider getKeyboardHeightProvider(Activity activity);

    void closeDebugConnection(String appId, String sessionId, String debugType, Runnable callback);
}

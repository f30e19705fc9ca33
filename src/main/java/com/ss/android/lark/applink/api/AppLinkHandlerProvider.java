package com.ss.android.lark.applink.api;

import android.content.Context;

import com.ss.android.lark.applink.AppLinkHandler;

import java.util.Map;

/** A module's app-link handlers, by link path. */
public interface AppLinkHandlerProvider {
    Map<String, AppLinkHandler> getAppLinkHandlers(Context context);
}

package com.ss.android.lark.applink.api;

/** A module's app links, as the service registry lists them for the app-link executor. */
public interface IAppLinkHandlerExtension extends AppLinkHandlerProvider {
}

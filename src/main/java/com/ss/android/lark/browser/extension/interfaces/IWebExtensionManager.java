package com.ss.android.lark.browser.extension.interfaces;

/** The extensions of one web app's container, found by the type they implement. */
public interface IWebExtensionManager {
    void addExtension(ContainerExtension extension);

    <T> T getExtension(Class<T> type);
}

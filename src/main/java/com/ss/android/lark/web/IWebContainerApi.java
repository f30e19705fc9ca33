package com.ss.android.lark.web;

/** A hook of the web container, told when its pages open and close; it may hold a page's load. */
public interface IWebContainerApi {
    void onTabVisibilityChanged(boolean isVisible, TabParams tabParams);

    /** Called before a page loads; the page loads on success and shows the error page on failure. */
    void onOpen(String url, Callback callback);

    /** The error page shown after a failed onOpen. */
    ErrorPageConfig getErrorPageConfig();

    void onClose(String url);

    interface Callback {
        void onSuccess();

        void onFail(int code);
    }
}

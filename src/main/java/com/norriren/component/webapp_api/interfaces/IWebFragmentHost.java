package com.norriren.component.webapp_api.interfaces;

/** The container page as its web view clients drive it. */
public interface IWebFragmentHost {
    boolean isActive();

    void onReceivedTitle(String title);

    void updateNavigationState();

    void refreshTitleBar();

    boolean handleBack(boolean isForce);

    void goBack();

    void close();
}

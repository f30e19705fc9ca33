package com.ss.android.lark.maintab.export;

/** The main window that holds the tabs. */
public interface ITabContainer {
    void selectTab(String tabKey);
}

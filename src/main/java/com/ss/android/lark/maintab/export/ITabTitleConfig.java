package com.ss.android.lark.maintab.export;

/** The title a tab page shows in the main window's title bar. */
public interface ITabTitleConfig {
    String getTitle();
}

package com.ss.android.lark.maintab.export;

/** Where a tab sits in the main window. */
public enum TabSite {
    MAIN, QUICK
}

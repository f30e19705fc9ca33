package com.ss.android.lark.maintab.export;

/** Told when a tab's page wants its tab to change. */
public interface ITabListener {
    void onTabInfoChanged(TabAppInfo tabAppInfo);
}

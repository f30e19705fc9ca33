package com.norriren.component.webapp_api.interfaces;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.lark.maintab.export.IBadgeController;
import com.ss.android.lark.maintab.export.ITabContainer;
import com.ss.android.lark.maintab.export.ITabListener;
import com.ss.android.lark.maintab.export.ITabTitleConfig;
import com.ss.android.lark.maintab.export.TabAppInfo;
import com.ss.android.lark.maintab.export.TabSite;

/** The web app behind a main tab page, told of the tab's and the page's life. */
public interface IWebTabProxy {
    void execCommand(Bundle bundle);

    void onUpdateTabInfo(TabAppInfo tabAppInfo);

    void onBind(TabAppInfo tabAppInfo, ITabContainer tabContainer, ITabListener tabListener);

    void onPageSelect(TabSite tabSite, int index);

    void onPageUnSelect();

    void bindBadgeController(IBadgeController badgeController);

    boolean needHandleBackPress();

    void onTabDoubleClicked();

    ITabTitleConfig getTabTitleConfig();

    void onSingleClick();

    void onAttach(Context context);

    void onCreate(Bundle bundle);

    void onActivityCreated(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDetach();
}

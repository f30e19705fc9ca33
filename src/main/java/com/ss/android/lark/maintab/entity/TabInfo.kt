package com.ss.android.lark.maintab.entity

import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabItem

/**
 * The navigation as it stands: every app, the favourites pinned to the tab bar, and the apps
 * visited last, the latest first.
 */
class TabInfo(val allTabs: List<TabAppInfo>, val favorites: List<TabItem>, val recent: List<TabItem>)

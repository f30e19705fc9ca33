package com.ss.android.lark.maintab.export

/**
 * A tab as the main navigation stores it, in the favourites or in the visit records.
 */
class TabItem(val appId: String, val bizType: TabAppInfo.BizType)

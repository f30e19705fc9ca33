package com.bytedance.ee.bear.bizwidget.shareview

/** One item of a share panel. */
class ShareItemModel(val type: ShareType, val iconRes: Int, val text: String, var state: ShareState)

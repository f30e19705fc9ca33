package com.bytedance.ee.bear.bizwidget.shareview

/** A share item shows and works, or shows greyed and only explains why (NOT_CLICK). */
enum class ShareState {
    SHOW,
    NOT_CLICK
}

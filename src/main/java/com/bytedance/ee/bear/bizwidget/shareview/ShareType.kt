package com.bytedance.ee.bear.bizwidget.shareview

/** Where a share goes. */
enum class ShareType {
    Chat,
    CopyLink,
    QRCode,
    More
}

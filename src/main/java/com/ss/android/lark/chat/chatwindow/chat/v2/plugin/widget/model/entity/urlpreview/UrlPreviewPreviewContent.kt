/*
 * Preview content for a URL widget that diffs by subclass, base URL and hang point, on top of the
 * base id-and-type check.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.urlpreview

import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.BasePreviewContent
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.ChatWidget

/**
 * url preview 的原文预览类
 */
class UrlPreviewPreviewContent(widgetId: Long, val baseUrl: String, val previewHangPoint: PinUrlPreviewHangPoint?)
    : BasePreviewContent(widgetId, ChatWidget.WidgetType.URL_PREVIEW) {

    override fun isContentSame(diffable: BasePreviewContent?): Boolean {
        // Other subclasses never match here, even with equal id and type.
        if (diffable !is UrlPreviewPreviewContent) return false
        if (baseUrl != diffable.baseUrl) return false
        // A null hang point on this side skips the check, so a non-null one on the other side
        // still counts as equal.
        if (previewHangPoint != null) {
            if (!previewHangPoint.isContentSame(diffable.previewHangPoint)) return false
        }
        return super.isContentSame(diffable)
    }

    override fun isItemSame(diffable: BasePreviewContent?): Boolean {
        if (diffable !is UrlPreviewPreviewContent) return false
        return super.isItemSame(diffable)
    }
}

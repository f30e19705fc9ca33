/*
 * Gives widget preview content a diff identity for list diffing, where matching widget id and type
 * mean the same widget.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity

import com.norriren.framework.utils.diff.Diffable
import java.io.Serializable

/**
 * 认为Widget只要ID以及Type相同，就是同一个Widget
 */
open class BasePreviewContent(val widgetId: Long, val widgetType: ChatWidget.WidgetType) : Diffable<BasePreviewContent>, Serializable {
    override fun isItemSame(diffable: BasePreviewContent?): Boolean {
        return diffable != null && widgetId == diffable.widgetId && widgetType == diffable.widgetType
    }

    /**
     * Subclasses without extra fields report equal content whenever identity matches, and null
     * gives false.
     */
    override fun isContentSame(diffable: BasePreviewContent?): Boolean {
        return isItemSame(diffable)
    }
}

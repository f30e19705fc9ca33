package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.urlpreview

import android.content.Context
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.converter.ViewDataConverter
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.viewmodel.universal.service.preview.PreviewEntityCache
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.ChatWidget
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.urlpreview.UrlPreviewPreviewContent
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO

/** A URL widget's card: the link and its preview's title (the link itself until a preview loads). */
class UrlPreviewWidgetVO(
    widgetId: Long,
    val url: String,
    val title: String,
    private val params: ViewDataConverter.Params
) : WidgetVO(widgetId, ChatWidget.WidgetType.URL_PREVIEW) {

    override fun measureSize(context: Context): Pair<Int, Int> {
        val width = params.forwardCallback.fetchContainerWidth() ?: context.resources.displayMetrics.widthPixels
        return Pair(width, (HEIGHT_DP * context.resources.displayMetrics.density).toInt())
    }

    override fun copy(): WidgetVO = UrlPreviewWidgetVO(widgetId, url, title, params).also { it.status = status }

    companion object {
        private const val HEIGHT_DP = 64

        /**
         * The card of a URL widget, or null when the widget has no URL content. The preview is the
         * cached one (it may have loaded since the widget was parsed), else the widget's own.
         */
        @JvmStatic
        fun create(widget: ChatWidget, params: ViewDataConverter.Params): UrlPreviewWidgetVO? {
            val content = widget.previewContent as? UrlPreviewPreviewContent ?: return null
            val hangPoint = content.previewHangPoint
            val entity = hangPoint?.previewId?.let { PreviewEntityCache.getInstance().getEntities(listOf(it))[it] }
                ?: hangPoint?.urlCardPreviewEntity
            val title = entity?.inlineEntity?.title
            return UrlPreviewWidgetVO(widget.id, content.baseUrl, if (title.isNullOrEmpty()) content.baseUrl else title, params)
        }
    }
}

package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview

import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import java.io.Serializable

/** Where a URL preview hangs in a pinned card or widget, with the preview found for it so far. */
class PinUrlPreviewHangPoint(
    val url: String?,
    val widgetId: Long,
    val previewId: String?,
    val isLazyLoad: Boolean,
    val needLocalPreview: Boolean,
    val closeCardPreview: Boolean,
    val urlCardPreviewEntity: UrlCardPreviewEntity?
) : Serializable {

    /** The same hang point with the same preview version. */
    fun isContentSame(other: PinUrlPreviewHangPoint?): Boolean {
        if (other == null) return false
        return url == other.url && previewId == other.previewId && isLazyLoad == other.isLazyLoad &&
            needLocalPreview == other.needLocalPreview && closeCardPreview == other.closeCardPreview &&
            urlCardPreviewEntity?.inlineEntity?.version == other.urlCardPreviewEntity?.inlineEntity?.version
    }
}

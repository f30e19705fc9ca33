package com.ss.android.lark.export.entity

import java.io.Serializable

/**
 * A URL's preview as cards show it: its inline part (title, version, whether it is stale) and the
 * template it is drawn with, which PreviewEntityHandler fills in.
 */
class UrlCardPreviewEntity(
    val previewId: String,
    val inlineEntity: InlineEntity,
    val templateId: String?
) : Serializable {
    /** The template's layout, once handled. */
    var templateLayout: String? = null

    class InlineEntity(val title: String, val version: Long, val needReload: Boolean) : Serializable
}

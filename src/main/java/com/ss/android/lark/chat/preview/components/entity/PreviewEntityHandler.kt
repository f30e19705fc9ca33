package com.ss.android.lark.chat.preview.components.entity

import com.ss.android.lark.chat.preview.template.PreviewTemplateManager
import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import com.ss.android.lark.log.Log

/** Readies a preview for cards: gives it its template's layout. */
object PreviewEntityHandler {
    @JvmStatic
    fun handle(entity: UrlCardPreviewEntity, tag: String) {
        entity.templateLayout = PreviewTemplateManager.getTemplate(entity.templateId)
        if (entity.templateId != null && entity.templateLayout == null) {
            Log.w("PreviewEntityHandler", "$tag no template ${entity.templateId} for ${entity.previewId}")
        }
    }
}

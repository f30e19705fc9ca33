package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.viewmodel.universal.service.preview

import com.bytedance.lark.pb.basic.v1.UrlPreviewEntity
import com.ss.android.lark.export.entity.UrlCardPreviewEntity

/** The core's previews as cards show them, by preview id. */
fun Map<String, UrlPreviewEntity>?.toUrlCardPreviewEntities(): Map<String, UrlCardPreviewEntity> {
    val result = LinkedHashMap<String, UrlCardPreviewEntity>()
    this?.forEach { (previewId, entity) ->
        val inline = UrlCardPreviewEntity.InlineEntity(entity.title.orEmpty(), entity.version ?: 0L, entity.need_reload == true)
        result[previewId] = UrlCardPreviewEntity(previewId, inline, entity.template_id)
    }
    return result
}

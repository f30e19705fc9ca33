package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.viewmodel.universal.service.preview

import com.ss.android.lark.export.entity.UrlCardPreviewEntity

/** The URL previews known in this process, by preview id. */
class PreviewEntityCache private constructor() {
    private val entities = HashMap<String, UrlCardPreviewEntity>()

    /** The cached previews among the ids. */
    @Synchronized
    fun getEntities(previewIds: List<String?>): Map<String, UrlCardPreviewEntity> {
        val found = HashMap<String, UrlCardPreviewEntity>()
        previewIds.forEach { id -> id?.let { entities[it] }?.let { found[id!!] = it } }
        return found
    }

    /** Caches the previews; with overwrite false, or against a newer version, a cached preview of an id stays. */
    @Synchronized
    fun putEntities(previews: Map<String, UrlCardPreviewEntity>, overwrite: Boolean) {
        previews.forEach { (id, entity) ->
            val cached = entities[id]
            if (cached == null || overwrite && entity.inlineEntity.version >= cached.inlineEntity.version) entities[id] = entity
        }
    }

    @Synchronized
    fun clear() = entities.clear()

    companion object {
        private val INSTANCE = PreviewEntityCache()

        @JvmStatic
        fun getInstance(): PreviewEntityCache = INSTANCE
    }
}

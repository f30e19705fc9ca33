package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model

import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import com.ss.android.lark.log.Log

/** Logs what the widget parsers read: a parse's start, and the previews it came with. */
object PreviewParseLogger {
    private const val TAG = "PreviewParse"

    @JvmStatic
    fun log(tag: String) {
        Log.i(TAG, "$tag parse start")
    }

    @JvmStatic
    fun log(tag: String, entities: Map<String, UrlCardPreviewEntity?>) {
        Log.i(TAG, "$tag entities: " + entities.entries.joinToString { "${it.key}(v${it.value?.inlineEntity?.version})" })
    }
}

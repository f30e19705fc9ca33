package com.ss.android.lark.chat.preview.template

import com.bytedance.lark.pb.basic.v1.UrlPreviewTemplate

/** The layouts URL previews are drawn with, by template id, as the core last gave them. */
object PreviewTemplateManager {
    private val templates = HashMap<String, String>()

    @JvmStatic
    @Synchronized
    fun updateTemplates(update: Map<String, UrlPreviewTemplate>?) {
        update?.forEach { (id, template) -> template.layout?.let { templates[id] = it } }
    }

    @JvmStatic
    @Synchronized
    fun getTemplate(templateId: String?): String? = templateId?.let { templates[it] }
}

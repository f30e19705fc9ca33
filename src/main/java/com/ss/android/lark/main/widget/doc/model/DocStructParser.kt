package com.ss.android.lark.main.widget.doc.model

import org.json.JSONObject

/** One page of the list: its docs (null when the answer has none), and where the next starts. */
class DocStruct(val docs: List<DocItem>?, val hasMore: Boolean, val lastLabel: String)

object DocStructParser {
    /**
     * Reads {"data": {"has_more", "last_label", "entities": [{"name", "type", "url"}]}}; an answer
     * that does not parse gives an empty page.
     */
    @JvmStatic
    fun parse(json: String): DocStruct = try {
        val data = JSONObject(json).getJSONObject("data")
        val entities = data.optJSONArray("entities")
        val docs = entities?.let { array ->
            (0 until array.length()).map { array.getJSONObject(it) }
                .map { DocItem(it.optString("name"), it.optInt("type", -1), it.optString("url")) }
        }
        DocStruct(docs, data.optBoolean("has_more"), data.optString("last_label"))
    } catch (e: Exception) {
        DocStruct(null, false, "")
    }
}

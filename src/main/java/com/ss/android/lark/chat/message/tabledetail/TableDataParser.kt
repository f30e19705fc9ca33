package com.ss.android.lark.chat.message.tabledetail

import com.google.gson.Gson
import com.ss.android.lark.log.Log
import com.ss.android.lark.widget.richtext.RichText
import com.ss.android.lark.widget.table.entity.TableInfo

/** Reads the table detail page's extras: a table and its message's rich text, each as JSON. */
object TableDataParser {
    private const val TAG = "TableDataParser"

    /** The table, or null when the string is empty or not a table. */
    @JvmStatic
    fun parseTableInfo(json: String): TableInfo? = parse(json, TableInfo::class.java)

    /** The rich text, or null when the string is empty or not a rich text. */
    @JvmStatic
    fun parseRichText(json: String): RichText? = parse(json, RichText::class.java)

    private fun <T> parse(json: String, type: Class<T>): T? {
        if (json.isEmpty()) return null
        return try {
            Gson().fromJson(json, type)
        } catch (e: Exception) {
            Log.e(TAG, "parse ${type.simpleName} failed: $e")
            null
        }
    }
}

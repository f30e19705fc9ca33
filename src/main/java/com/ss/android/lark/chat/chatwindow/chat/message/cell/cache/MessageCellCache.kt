package com.ss.android.lark.chat.chatwindow.chat.message.cell.cache

/** Message rows' texts as laid out once, by message id, until the page that showed them closes. */
object MessageCellCache {
    private val cells = HashMap<String, CharSequence>()

    @JvmStatic
    @Synchronized
    fun getOrPut(messageId: String, build: () -> CharSequence): CharSequence = cells.getOrPut(messageId, build)

    @JvmStatic
    @Synchronized
    fun clear() = cells.clear()
}

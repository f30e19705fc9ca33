package com.bytedance.ee.bear.share

/** What is shared: a document, one record of a base, or a base's form. */
enum class EShareType(val type: Int) {
    Document(0),
    Record(1),
    Form(2);

    companion object {
        @JvmStatic
        fun of(type: Int): EShareType = values().firstOrNull { it.type == type } ?: Document
    }
}

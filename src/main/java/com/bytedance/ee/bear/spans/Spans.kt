package com.bytedance.ee.bear.spans

/*
 * The spans the docs editor puts on its text, read back by SpanParser: each marks a range with
 * what it is and how it looks.
 */

/** A range that is dropped from the text when it is sent. */
class DeletableSpan

/** Styled text: its heading level, colour, style flags, format, and link or url. */
class FormattedSpan(
    val id: String? = null,
    val name: String? = null,
    val level: Int = 0,
    val color: Int = 0,
    val style: Int = 0,
    val url: String? = null,
    val format: Int = 0,
    val link: String? = null
)

/** A mention of a person or document. */
class MentionSpan(val id: String?, val name: String?)

/** A list item: its list type, level, indent, bullet style, number and (for tasks) status. */
class ListSpan(
    val type: Int,
    val id: String? = null,
    val name: String? = null,
    val level: Int = 0,
    val indent: Int = 0,
    val listStyle: Int = 0,
    val number: Int = 0,
    val status: Int = 0
)

/** A range that stands for a document token. */
class TokenSpan(val token: String)

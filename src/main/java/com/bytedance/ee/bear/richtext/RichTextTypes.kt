package com.bytedance.ee.bear.richtext

import com.bytedance.ee.bear.bean.SpanInfo

/** Text with its editor spans, as SpanParser takes it. */
class RawText(@JvmField val text: CharSequence)

/** A document token's range in the parsed text. */
class TokenInfo(@JvmField val start: Int, @JvmField val end: Int, @JvmField val text: String, @JvmField val token: String)

/** The parsed text: its plain string, its styled ranges and its token ranges, each by start. */
class SpanParseResult(val text: String, val spans: Array<SpanInfo>, val tokens: Array<TokenInfo>)

package com.ss.android.lark.widget.span

/** A link span that was tapped: where it goes. */
class UrlInfo(val href: String)

package com.ss.android.lark.widget.span

/**
 * A video span that was tapped: where it shows on screen, in pixels, and its thumbnail.
 */
class MediaInfo(
    val width: Int,
    val height: Int,
    val left: Int,
    val top: Int,
    val mediaThumbnail: String?
)

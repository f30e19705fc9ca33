package com.ss.android.lark.widget.light.listener

/** An image that was tapped: which one (key, token), its thumbnail, and where it shows on screen. */
class ImageClickInfo(
    val imageKey: String?,
    val imageToken: String?,
    val thumbnail: String?,
    val width: Int,
    val height: Int,
    val left: Int,
    val top: Int
)

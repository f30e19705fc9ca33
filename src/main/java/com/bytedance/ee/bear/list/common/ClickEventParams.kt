package com.bytedance.ee.bear.list.common

/** A click on a docs list page, as its analytics event tells it. */
class ClickEventParams(
    val module: String,
    val subModule: String,
    val click: String,
    val target: String,
    val currentTab: String,
    val event: String
)

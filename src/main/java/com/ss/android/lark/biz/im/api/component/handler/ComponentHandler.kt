package com.ss.android.lark.biz.im.api.component.handler

import com.ss.android.lark.biz.im.api.component.ComponentContext

/** Works with a chat window's components once all are registered. */
interface ComponentHandler {
    fun handle(context: ComponentContext)
}

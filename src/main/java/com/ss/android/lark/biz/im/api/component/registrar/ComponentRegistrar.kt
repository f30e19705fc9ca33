package com.ss.android.lark.biz.im.api.component.registrar

import com.ss.android.lark.biz.im.api.component.ComponentContext

/** Registers components into a chat window's widget host. */
interface ComponentRegistrar {
    fun register(context: ComponentContext)
}

package com.ss.android.lark.mm.module.lingo.model

import com.ss.android.lark.mm.module.detail.tab.MmTabType

/**
 * text is a var, so reassigning it changes this data class's equals and hashCode.
 */
data class MmLingoRequestText(
    val tab: MmTabType,//文本 tab 页签
    val key:String, // tab 下 内容的唯一标识
    var text: String, // 原始句子
    val hasPrefix:Boolean=false // text是否带前缀
)

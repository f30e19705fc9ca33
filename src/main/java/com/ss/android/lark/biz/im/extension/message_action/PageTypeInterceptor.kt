/*
 * Interceptor keyed by page type; its key is the page type's name followed by "_interceptor".
 */
package com.ss.android.lark.biz.im.extension.message_action

import com.ss.android.lark.biz.im.extension.PageType

interface PageTypeInterceptor : KeyedMessageActionInterceptor {
    val pageType: PageType

    override val key: String
        get() = "${pageType.name}_interceptor"
}

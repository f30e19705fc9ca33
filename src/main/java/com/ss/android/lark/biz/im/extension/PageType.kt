package com.ss.android.lark.biz.im.extension

/**
 * The IM page a message action or option is offered on; interceptors key on its name.
 */
enum class PageType {
    REPLY_IN_THREAD
}

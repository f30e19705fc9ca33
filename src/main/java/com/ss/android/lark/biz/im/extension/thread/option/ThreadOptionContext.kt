package com.ss.android.lark.biz.im.extension.thread.option

/**
 * What a thread option is asked about; Page is the kind of page it may show on.
 */
interface ThreadOptionContext {
    interface Page
}

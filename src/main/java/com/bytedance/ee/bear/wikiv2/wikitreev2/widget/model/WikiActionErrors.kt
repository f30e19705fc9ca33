package com.bytedance.ee.bear.wikiv2.wikitreev2.widget.model

import com.bytedance.ee.bear.contract.NetService

/** What the user did to the wiki tree. */
enum class WikiAction {
    ADD
}

/** The code reported for a failed wiki action: the docs API's code, or -1 when it did not answer. */
object WikiActionErrors {
    @JvmStatic
    fun getErrorCode(action: WikiAction, throwable: Throwable): Int {
        return (throwable as? NetService.ServerErrorException)?.code ?: -1
    }
}

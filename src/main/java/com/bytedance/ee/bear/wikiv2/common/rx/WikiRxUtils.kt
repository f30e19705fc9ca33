package com.bytedance.ee.bear.wikiv2.common.rx

import com.bytedance.ee.log.Logger
import io.reactivex.functions.Consumer

object WikiRxUtils {
    /** Logs the error of a call whose result nobody waits for. */
    object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.e("WikiRx", "background call failed", t)
        }
    }
}

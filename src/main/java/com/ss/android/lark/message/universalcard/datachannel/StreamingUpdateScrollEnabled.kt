/*
 * Holds the streaming update scroll feature gate as a package-internal flag, which is evaluated
 * lazily on first read and then fixed.
 */
package com.ss.android.lark.message.universalcard.datachannel

import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

internal val _enableStreamingUpdateScroll by lazy {
    val isEnable = FeatureGatingModule.getFeatureGatingService().isEnable("universalcard.message.streaming_update.scroll.enable")
    // Records the source location of the following log line
    ComponentLogger.recordLocation("modules/biz/im/message-card/", "MessageCardRenderUtils\$_enableStreamingUpdateScroll\$2", "28")
    // This logs once per process, since the lazy block runs only on the first access.
    Log.i("MessageCardRenderUtils", "message card streaming update scroll is ${if (isEnable) "on" else "off"}")
    isEnable
}

/*
 * Caches the main streaming update feature gate as a package-internal flag, which is read and
 * logged only on first access.
 */
package com.ss.android.lark.message.universalcard.datachannel

import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

internal val _enableStreamingUpdate by lazy {
    val isEnable = FeatureGatingModule.getFeatureGatingService().isEnable("universalcard.message.enable.streaming_update")
    // Records the source location of the following log line
    ComponentLogger.recordLocation("modules/biz/im/message-card/", "MessageCardRenderUtils\$_enableStreamingUpdate\$2", "16")
    Log.i("MessageCardRenderUtils", "message card streaming update is ${if (isEnable) "on" else "off"}")
    // The lazy block's last expression is the gate answer, so it becomes the cached value.
    isEnable
}

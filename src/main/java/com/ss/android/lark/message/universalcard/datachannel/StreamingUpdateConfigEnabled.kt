/*
 * Reads the streaming update config feature gate once, logs whether it is on, and caches the
 * result as a package-internal flag.
 */
package com.ss.android.lark.message.universalcard.datachannel

import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

/**
 * Kotlin's default lazy is synchronized, so the gate is queried only once per process and later
 * gate changes go unseen.
 */
internal val _enableStreamingUpdateConfig by lazy {
    val isEnable = FeatureGatingModule.getFeatureGatingService().isEnable("universalcard.message.streaming_update.config.enable")
    // Records the source location of the following log line
    ComponentLogger.recordLocation("modules/biz/im/message-card/", "MessageCardRenderUtils\$_enableStreamingUpdateConfig\$2", "22")
    Log.i("MessageCardRenderUtils", "message card streaming update config is ${if (isEnable) "on" else "off"}")
    isEnable
}

// Stand-in for the xbridge JS-bridge SDK (com.bytedance.sdk.xbridge), which no registry serves:
// called members only.
package com.bytedance.sdk.xbridge.cn.registry.core.utils

object XBridgeResultModelArguments {
    /** An empty result model of the type. */
    @JvmStatic
    fun <T> createModel(type: Class<T>): T = type.getDeclaredConstructor().newInstance()
}

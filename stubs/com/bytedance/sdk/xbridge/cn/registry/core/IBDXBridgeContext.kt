// Stand-in for the xbridge JS-bridge SDK (com.bytedance.sdk.xbridge), which no registry serves:
// called members only.
package com.bytedance.sdk.xbridge.cn.registry.core

import android.app.Activity

/** The page a bridge call comes from. */
interface IBDXBridgeContext {
    val ownerActivity: Activity?
}

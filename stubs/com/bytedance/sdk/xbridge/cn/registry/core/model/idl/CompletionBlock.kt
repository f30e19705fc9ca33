// Stand-in for the xbridge JS-bridge SDK (com.bytedance.sdk.xbridge), which no registry serves:
// called members only.
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl

/** A bridge call's answer to the page. */
interface CompletionBlock<T> {
    fun onSuccess(result: T)

    fun onFailure(code: Int, message: String)
}

// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only.
package com.ss.android.cert.manager.jsb.idl

import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

/** The bridge method "cert.openByteCert": its parameters from the page and its result to it. */
abstract class AbsCertOpenByteCertMethodIDL {
    class CertOpenByteCertParamModel(
        val scene: String,
        val flow: String? = null,
        val ticket: String? = null,
        val certAppId: String? = null,
        val extraParams: Map<String, Any?>? = null,
        val h5QueryParams: Map<String, Any?>? = null,
        val identityName: String? = null,
        val identityCode: String? = null,
        val faceOnly: Boolean? = null,
    )

    class CertOpenByteCertResultModel {
        var errorCode: Int? = null
        var errorMsg: String? = null
        var ticket: String? = null
        var certStatus: Int? = null
        var manualStatus: Int? = null
        var ageRange: String? = null
        var extData: Map<String, Any>? = null
    }

    abstract fun handle(bridgeContext: IBDXBridgeContext, params: CertOpenByteCertParamModel, callback: CompletionBlock<CertOpenByteCertResultModel>)
}

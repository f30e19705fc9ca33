/*
 * Handles the cert.openByteCert bridge call. When plugin parameters exist, it loads two plugins
 * one after the other and only then starts the flow; otherwise it starts the flow at once.
 * openByteCert turns the request fields into a flat string map and passes it, with the owner
 * activity, to CertManager, choosing either face liveness or the full certification flow. The
 * CertManager result comes back through a CertResultCallback, and parseCertResult reshapes it into
 * the bridge result model that is sent through the completion block.
 */
package com.ss.android.cert.manager.jsb

import android.text.TextUtils
import com.bytedance.covode.number.Covode
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.XBridgeResultModelArguments
import com.bytedance.sdk.xbridge.cn.utils.ConvertUtils
import com.ss.android.cert.manager.BytedCertSdkInitParam
import com.ss.android.cert.manager.BytedCertSdkManager
import com.ss.android.cert.manager.CertManager
import com.ss.android.cert.manager.callback.CertResultCallback
import com.ss.android.cert.manager.jsb.idl.AbsCertOpenByteCertMethodIDL
import com.ss.android.cert.manager.model.CertResult
import org.json.JSONObject

@XBridgeMethod(name = "cert.openByteCert")
class CertOpenByteCertMethod : AbsCertOpenByteCertMethodIDL() {

    companion object {
        init {
            Covode.recordClassIndex(67233)
        }
    }

    override fun handle(
        bridgeContext: IBDXBridgeContext,
        params: CertOpenByteCertParamModel,
        callback: CompletionBlock<CertOpenByteCertResultModel>
    ) {
        // A null pluginParams means no preloading is tried and the flow starts directly.
        val pluginParams = BytedCertSdkManager.getInstance().pluginParams
        if (pluginParams != null) {
            // Load the cert plugin first, then the Aliyun plugin, before starting the flow
            val certLoadCallback = object : BytedCertSdkInitParam.PluginParams.PluginPreloadCallback {
                // The success and needUpdate arguments are not read here. Whether to go on depends
                // only on the two loaded flags checked in the inner callback.
                override fun onFinish(success: Boolean, needUpdate: Boolean) {
                    val aliyunLoadCallback = object : BytedCertSdkInitParam.PluginParams.PluginPreloadCallback {
                        override fun onFinish(success: Boolean, needUpdate: Boolean) {
                            // Both flags are checked again here, so a cert plugin that failed to
                            // load still leads to the failure reply even when the second preload
                            // succeeds.
                            if (pluginParams.isCertPluginLoaded && pluginParams.isAliyunPluginLoaded) {
                                openByteCert(bridgeContext, params, callback)
                            } else {
                                callback.onFailure(0, "preload plugin fail")
                            }
                        }
                    }
                    // If the plugin is already loaded, the preload is skipped and the callback is
                    // called directly, so both cases go on along the same path.
                    if (pluginParams.isAliyunPluginLoaded) {
                        aliyunLoadCallback.onFinish(true, false)
                    } else {
                        pluginParams.tryPreloadAliyunPlugin(aliyunLoadCallback)
                    }
                }
            }
            // The same shortcut applies to the first plugin. The second preload only starts after
            // the first one reports back.
            if (pluginParams.isCertPluginLoaded) {
                certLoadCallback.onFinish(true, false)
            } else {
                pluginParams.tryPreloadCertPlugin(certLoadCallback)
            }
        } else {
            openByteCert(bridgeContext, params, callback)
        }
    }

    fun openByteCert(
        bridgeContext: IBDXBridgeContext,
        params: CertOpenByteCertParamModel,
        callback: CompletionBlock<CertOpenByteCertResultModel>
    ) {
        // The flow needs an activity to start from. Without one, the request fails with code 0
        // before any map is built.
        val activity = bridgeContext.ownerActivity
        if (activity == null) {
            callback.onFailure(0, "bridgeContext.getOwnerActivity() return null")
            return
        }
        // Later writes overwrite earlier ones. An extraParams key such as scene or ticket replaces
        // the dedicated field, while identity_name and identity_code, written last, override
        // extraParams.
        val bizParams = mutableMapOf<String, String>()
        bizParams["scene"] = params.scene
        params.flow?.let {
            bizParams["flow"] = it
        }
        params.ticket?.let {
            bizParams["ticket"] = it
        }
        params.certAppId?.let {
            bizParams["cert_app_id"] = it
        }
        params.extraParams?.let {
            for (key in it.keys) {
                // Entries with an empty key or a null value are dropped. Other values are stored
                // through toString, so a number 3 becomes "3".
                if (!TextUtils.isEmpty(key) && it[key] != null) {
                    bizParams[key] = it[key].toString()
                }
            }
        }
        params.h5QueryParams?.let {
            for (key in it.keys) {
                if (!TextUtils.isEmpty(key) && it[key] != null) {
                    // The prefix keeps query keys apart from business keys, so a key from becomes
                    // h5-params-from.
                    bizParams["h5-params-" + key] = it[key].toString()
                }
            }
        }
        params.identityName?.let {
            bizParams["identity_name"] = it
        }
        params.identityCode?.let {
            bizParams["identity_code"] = it
        }
        val callback2 = object : CertResultCallback {
            override fun onCertResult(result: CertResult?) {
                // A null result becomes a failure rather than an empty success model.
                if (result == null) {
                    callback.onFailure(0, "certResult is null")
                } else {
                    callback.onSuccess(parseCertResult(result))
                }
            }
        }
        // faceOnly is nullable. Only an explicit true selects liveness; null or false runs the
        // full flow.
        if (params.faceOnly == true) {
            CertManager.getInstance().startFaceLiveness(activity, bizParams, callback2)
        } else {
            CertManager.getInstance().startCertFlow(activity, bizParams, callback2)
        }
    }

    /**
     * Copies the status fields one to one, then decodes sdkData as a JSON object into extData.
     */
    fun parseCertResult(certResult: CertResult): CertOpenByteCertResultModel {
        val model = XBridgeResultModelArguments.createModel(CertOpenByteCertResultModel::class.java)
        model.errorCode = certResult.code
        model.errorMsg = certResult.message
        model.ticket = certResult.ticket
        model.certStatus = certResult.certStatus
        model.manualStatus = certResult.manualStatus
        model.ageRange = certResult.ageRange
        // Null or empty sdkData leaves extData unset.
        certResult.sdkData?.takeIf { it.isNotEmpty() }?.let {
            try {
                val jsonObject = JSONObject(it)
                val map = ConvertUtils.jsonToMap(jsonObject)
                val targetMap = linkedMapOf<Any?, Any?>()
                // keep only entries with non-null values
                map.entries.forEach { entry ->
                    entry.value?.let {
                        targetMap[entry.key] = it
                    }
                }
                // Generic type arguments are erased, so this cast succeeds for any map and does
                // not check that the keys are strings.
                @Suppress("UNCHECKED_CAST")
                model.extData = targetMap as? Map<String, Any>
            } catch (e: Exception) {
                // A parse error is only printed. The model is still returned with the copied
                // fields and without extData.
                e.printStackTrace()
            }
        }
        return model
    }
}

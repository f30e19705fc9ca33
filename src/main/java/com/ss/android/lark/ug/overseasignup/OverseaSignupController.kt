/*
 * Handles the passport step remote_register_info by opening the overseas sign-up page.
 * registerGlobalRouter hands passportCallback to the passport dependency. Each callback stores the
 * payload, parses the JSON step data and opens its URL. A missing URL or any thrown error sends it
 * to fallbackToPassport. The fallback routes to the parsed backup step with the stored payload.
 */
package com.ss.android.lark.ug.overseasignup

import android.content.Context
import android.os.Bundle
import com.google.gson.GsonBuilder
import com.norriren.component.universe_design.util.DarkModeUtils
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayloadUtils
import com.ss.android.lark.passport.signinsdk_api.router.PassportStepCallback
import com.ss.android.lark.passport.signinsdk_api.router.RouterResultListener
import com.ss.android.lark.ug.UGModule
import com.ss.android.lark.ug.entity.LoginStepData
import com.ss.android.lark.ug.loginstep.LoginStepUrlBuilder

class OverseaSignupController {

    private var stepData: LoginStepData? = null

    private var bizFlowPayload: BizFlowPayload = BizFlowPayload.empty()

    private val passportCallback = object : PassportStepCallback {
        override fun onStep(
            context: Context?,
            data: String?,
            payload: BizFlowPayload,
            listener: RouterResultListener?
        ) {
            // Logs only whether data is non-empty, or null when data is null, never the data
            // itself.
            logMessage("UGModule_GlobalLoginStepController : passport step callback. ${data?.let { it.length > 0 }}, bizFlowPayload: $payload")
            // Stored before the null check so a later fallback routes with this payload.
            this@OverseaSignupController.bizFlowPayload = payload
            UGModule.registerRouterKey = "remote_register_info"
            // Null data reports -200 to the listener without opening anything, the same code sent
            // after every other path.
            if (data == null) {
                listener?.onRouterResult(-200, null)
                return
            }
            try {
                UGModule.getDependency().passportDependency.beforeOpenOverseaRegister()
                // If parsing throws, stepData keeps the value from an earlier callback, so the
                // fallback may use that earlier backupStep.
                stepData = GsonBuilder().create()
                    .fromJson(data, LoginStepData::class.java)
                stepData?.url?.let {
                    // A null context makes context!! throw, and the catch below then logs a parse
                    // failure and falls back.
                    val url = LoginStepUrlBuilder.buildUrl(it, buildRouterParams(context!!))
                    val bundle = Bundle()
                    // The payload goes into the bundle only when BizFlowPayloadUtils accepts it,
                    // otherwise the bundle stays empty.
                    if (BizFlowPayloadUtils.isValid(payload)) {
                        bundle.putSerializable(
                            "passport_biz_flow_payload",
                            payload
                        )
                    }
                    UGModule.getDependency().openOverseaRegisterRouterUri(
                        url, bundle,
                        true
                    )
                } ?: fallbackToPassport("emptyUrl")
            } catch (t: Throwable) {
                logMessage("UGModule_GlobalLoginStepController : parse stepData failed")
                fallbackToPassport("parseError")
            }
            listener?.onRouterResult(-200, null)
        }
    }

    /**
     * Example: in dark mode with a null lang this gives theme=dark and an empty lang.
     */
    private fun buildRouterParams(context: Context): Map<String, String> {
        return mapOf(
            "theme" to if (DarkModeUtils.isDarkMode(context)) "dark" else "light",
            "lang" to UGModule.getDependency().lang.orEmpty()
        )
    }

    /**
     * Registers under the same key that onStep writes to UGModule.registerRouterKey.
     */
    fun registerGlobalRouter() {
        logMessage("UGModule_GlobalLoginStepController : registerGlobalRouter, remote_register_info")
        UGModule.getDependency().passportDependency.registerStepRouter(
            "remote_register_info",
            passportCallback
        )
    }

    private fun fallbackToPassport(errorMsg: String) {
        logMessage("UGModule_GlobalLoginStepController : fallback passport reason : $errorMsg")
        UGModule.getDependency().passportDependency.trackFallBack(errorMsg)
        // With no backup step the fallback only tracks and logs the failure.
        val backUpStep = stepData?.backupStep
        if (backUpStep != null) {
            UGModule.getDependency().passportDependency.routeStep(
                backUpStep.toString(),
                bizFlowPayload,
                object : RouterResultListener {
                    override fun onRouterResult(
                        resultCode: Int,
                        result: Any?
                    ) {
                        // -200 counts as success, the same code this controller sends to its own
                        // listeners.
                        if (resultCode == -200) {
                            logMessage("UGModule_GlobalLoginStepController : fallback passport success")
                        } else {
                            logMessage("UGModule_GlobalLoginStepController : fallback passport failed, msg=" + result)
                        }
                    }
                }
            )
        } else {
            logMessage("UGModule_GlobalLoginStepController : fallback passport failed, backupStep is null")
        }
    }

    private fun logMessage(message: String) {
        UGModule.getDependency().passportDependency.log(message)
    }

    companion object
}

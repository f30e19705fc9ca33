package com.ss.lark.android.passport.biz.feature.verifylist.repository

import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.android.lark.passport.signinsdk_api.contants.ButtonType
import com.ss.lark.android.passport.biz.feature.verify_code.VerifyCodeHelper
import com.ss.lark.android.passport.biz.feature.verifylist.entity.AuthMethod
import com.ss.lark.android.passport.biz.feature.verifylist.entity.VerifyListStepInfo
import org.json.JSONObject

/**
 * The verify list of one step: the methods offered, the one in use (a remembered method first,
 * when offered, then the step's default, then the first), and the verification request.
 */
class VerifyListRepository(
    val stepInfo: VerifyListStepInfo,
    rememberedType: String?,
    val uniContext: UniContext?,
    val bizFlow: BizFlowPayload?
) {
    val methods: List<AuthMethod> = stepInfo.verifyList.orEmpty()

    private var currentType: String = listOf(rememberedType, stepInfo.defaultType)
        .firstOrNull { type -> type != null && methods.any { it.type == type } }
        ?: methods.firstOrNull()?.type.orEmpty()

    fun getCurrentVerifyType(): String = currentType

    fun setCurrentVerifyType(type: String) {
        currentType = type
    }

    fun getCurrentMethod(): AuthMethod? = methods.firstOrNull { it.type == currentType }

    fun getVerifyTypeName(): String = currentType

    fun getFlowType(): String? = stepInfo.flowType

    fun isSwitchButtonEnable(): Boolean = stepInfo.enableChange && methods.size > 1

    /** The page of the verify type in R.navigation.verify_navigation; -1 for a type without one. */
    fun getDestinationId(type: String): Int = when (type) {
        ButtonType.VERIFY_PHONE.value, ButtonType.VERIFY_EMAIL.value, ButtonType.VERIFY_SPARE.value -> R.id.verify_code_page
        ButtonType.VERIFY_OTP.value -> R.id.verify_otp_page
        ButtonType.VERIFY_PASSWORD.value -> R.id.verify_password_page
        ButtonType.VERIFY_FIDO.value -> R.id.verify_fido_page
        else -> -1
    }

    /** Verifies with the current method; the server answers the next step, or its message. */
    fun verify(code: String, onResult: (next: BaseStepData?, error: String?) -> Unit) {
        val type = currentType
        val body = JSONObject().put("verify_type", type).put("code", code).put("flow_type", stepInfo.flowType)
        PassportNetwork.post("/accounts/verify", body, object : NetworkCallback<BaseStepData> {
            override fun onSuccess(response: ResponseModel<BaseStepData>) {
                if (stepInfo.enableClientLoginMemory) {
                    VerifyCodeHelper.rememberVerifyType(uniContext?.cp.toString(), type)
                }
                onResult(response.data, null)
            }

            override fun onError(networkErrorResult: NetworkErrorResult) = onResult(null, networkErrorResult.errorMessage)

            override fun getType() = BaseStepData::class.java
        }, bizFlow)
    }
}

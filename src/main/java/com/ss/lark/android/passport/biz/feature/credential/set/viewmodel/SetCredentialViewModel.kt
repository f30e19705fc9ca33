package com.ss.lark.android.passport.biz.feature.credential.set.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.lark.android.passport.biz.feature.credential.set.model.SetCredentialInitParams
import org.json.JSONObject

/** The new credential (password) of a flow: set on the passport server, which answers the next step. */
class SetCredentialViewModel : ViewModel() {
    /** A request's end: the next step, or the server's message. */
    class Result(val next: BaseStepData?, val error: String?)

    lateinit var params: SetCredentialInitParams
        private set
    private val _result = MutableLiveData<Result>()
    val result: LiveData<Result> = _result

    fun init(params: SetCredentialInitParams) {
        this.params = params
    }

    fun submit(credential: String) {
        val body = JSONObject().put("password", credential).put("flow_type", params.stepInfo.flowType)
        PassportNetwork.post("/accounts/credential/set", body, object : NetworkCallback<BaseStepData> {
            override fun onSuccess(response: ResponseModel<BaseStepData>) {
                _result.value = Result(response.data, null)
            }

            override fun onError(networkErrorResult: NetworkErrorResult) {
                _result.value = Result(null, networkErrorResult.errorMessage)
            }

            override fun getType() = BaseStepData::class.java
        }, params.bizFlow)
    }
}

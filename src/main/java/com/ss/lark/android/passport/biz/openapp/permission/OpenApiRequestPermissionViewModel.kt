package com.ss.lark.android.passport.biz.openapp.permission

import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.auth.AuthParams
import com.ss.android.lark.passport.signinsdk_api.base.auth.AuthResult
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.android.lark.utils.UIHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.lang.reflect.Type

/**
 * A third-party app's authorization request: the passport server tells what the app asks (or
 * that the user already agreed), then the user's consent is exchanged there for a code.
 */
class OpenApiRequestPermissionViewModel : ViewModel() {
    sealed class ViewState {
        fun status(): ViewState = this

        fun description(): String = javaClass.simpleName

        object Idle : ViewState()
        object Init : ViewState()
        object Loading : ViewState()
        class AuthRequired(val authInfo: OpenApiPermissionAuthInfo) : ViewState()
        object Processing : ViewState()
        class Error(val exception: Throwable, val logId: String, val errorCode: Int, val errorMsg: String) : ViewState()
        class Failed(val error: ErrorResult, val message: String) : ViewState()
        class Succeeded(val result: AuthResult) : ViewState()
    }

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewState: StateFlow<ViewState> = _viewState
    private var params: AuthParams? = null

    /** Takes the request; its callback is handed back, or null when there is none. */
    fun initWith(request: Pair<AuthParams, IGetDataCallback<AuthResult>>?): IGetDataCallback<AuthResult>? {
        request ?: return null
        params = request.first
        _viewState.value = ViewState.Init
        return request.second
    }

    fun getAuthInfo() {
        val params = params ?: return
        _viewState.value = ViewState.Loading
        PassportNetwork.post("/accounts/open/auth_info", body(params), callback(OpenApiPermissionAuthInfo::class.java) { info: OpenApiPermissionAuthInfo? ->
            _viewState.value = if (info == null) ViewState.Error(IllegalStateException("no authorization info"), "", -1, "")
            else ViewState.AuthRequired(info)
        })
    }

    fun confirm() {
        val params = params ?: return
        _viewState.value = ViewState.Processing
        PassportNetwork.post("/accounts/open/authorize", body(params), callback(JSONObject::class.java) { data: JSONObject? ->
            val code = data?.getString("code")
            _viewState.value = if (code.isNullOrEmpty()) failed(-1, "no authorization code") else ViewState.Succeeded(AuthResult(code, params.state))
        })
    }

    fun userCancel() {
        _viewState.value = failed(-2, "user cancel")
    }

    private fun failed(code: Int, debug: String) = ViewState.Failed(ErrorResult(code, "", debug),
        UIHelper.getString(R.string.Lark_Passport_ThirdPartyAppAuthorization_AuthFailed_Toast))

    private fun body(params: AuthParams) = org.json.JSONObject().put("app_id", params.appId).put("scope", params.scope).put("state", params.state)

    private fun <T> callback(type: Type, onData: (T?) -> Unit) = object : NetworkCallback<T> {
        override fun onSuccess(response: ResponseModel<T>) = onData(response.data)

        override fun onError(networkErrorResult: NetworkErrorResult) {
            _viewState.value = ViewState.Error(IllegalStateException(networkErrorResult.errorMessage), "",
                networkErrorResult.errorCode, networkErrorResult.errorMessage.orEmpty())
        }

        override fun getType() = type
    }
}

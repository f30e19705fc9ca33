package com.ss.lark.android.passport.biz.feature.fido2.recommend.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.lark.android.passport.biz.feature.fido2.recommend.entity.GuideStepInfo
import com.ss.lark.android.passport.biz.feature.fido2.session.WebauthnAuthSession
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The guide that offers to add a security key after sign-in: the page shown, the registration
 * (its result or error), and entering the app with the step's next step.
 */
class GuideRegisterFidoViewModel : ViewModel() {
    open class Page
    object RegisterPage : Page()
    object SuccessPage : Page()

    val currentPage = MutableStateFlow<Page?>(null)
    val finishRegisterResult = MutableStateFlow<BaseStepData?>(null)
    val enterAppResult = MutableStateFlow<BaseStepData?>(null)
    val loadingState = MutableStateFlow(false)
    val registerError = MutableStateFlow<String?>(null)

    var stepInfo: GuideStepInfo? = null
        private set
    private var uniContext: UniContext? = null
    private var bizFlow: BizFlowPayload? = null

    fun init(stepInfo: GuideStepInfo?, uniContext: UniContext?, bizFlow: BizFlowPayload?) {
        this.stepInfo = stepInfo
        this.uniContext = uniContext
        this.bizFlow = bizFlow
    }

    fun toPage(page: Page) {
        currentPage.value = page
    }

    fun changeLoading(loading: Boolean) {
        loadingState.value = loading
    }

    /** Adds a key: the server's options, then the authenticator page. */
    fun register(context: Context) {
        registerError.value = null
        changeLoading(true)
        WebauthnAuthSession(context, true, bizFlow) { next, error ->
            changeLoading(false)
            if (error != null) {
                registerError.value = error.message
            } else {
                finishRegisterResult.value = next ?: BaseStepData()
            }
        }.begin()
    }

    /** Goes on with the step's next step; with none, the router closes the guide. */
    fun enterApp() {
        enterAppResult.value = stepInfo?.next ?: BaseStepData()
    }
}

/*
 * Holds the step info that is injected from the launching intent. Submissions are forwarded to
 * RequestAccessApi through the base model's exec.
 */
package com.ss.lark.android.passport.biz.feature.request_access.mvp

import android.content.Intent
import com.ss.android.lark.passport.infra.base.architecture.mvp.BaseModel
import com.ss.android.lark.passport.infra.base.router.RouterFieldAnno
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.lark.android.passport.biz.feature.RequestAccessApi

class RequestAccessModel(intent: Intent) : BaseModel(), RequestAccessContract.Model {
    /**
     * This stays null if the intent carries no step info, and then the presenter drops every
     * submit.
     */
    @RouterFieldAnno()
    private var stepInfo: RequestAccessStepInfo? = null

    init {
        // Fills the @RouterFieldAnno fields from the intent
        RouterHelper.injectFields(this, intent)
    }

    override fun getStepInfo(): RequestAccessStepInfo? {
        return stepInfo
    }

    override fun submit(param: Map<String, Any>, submitCallback: NetworkCallback<BaseStepData>) {
        // The callback receives the result of the request that is handed to exec.
        exec(RequestAccessApi.requestAccess(mUniContext, param, submitCallback))
    }

}

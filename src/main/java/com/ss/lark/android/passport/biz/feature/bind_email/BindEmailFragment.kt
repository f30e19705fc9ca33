package com.ss.lark.android.passport.biz.feature.bind_email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.infra.base.router.RouterScene
import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.lark.android.passport.biz.feature.bind_email.mvp.BindEmailView
import org.json.JSONObject

/**
 * The "add_email" step: the address typed in is bound to the account on the passport server,
 * which answers the next step; with none the page closes.
 */
class BindEmailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_bind_email, container, false)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        val step = arguments?.getString(RouterHelper.KEY_STEP_INFO)?.let { JSON.parseObject(it) }
        lateinit var view: BindEmailView
        view = BindEmailView(root) { email ->
            PassportNetwork.post("/accounts/email/bind", JSONObject().put("email", email).put("flow_type", step?.getString("flow_type")),
                object : NetworkCallback<BaseStepData> {
                    override fun onSuccess(response: ResponseModel<BaseStepData>) {
                        val activity = activity ?: return
                        val next = response.data
                        if (next?.nextStep.isNullOrEmpty()) activity.finish()
                        else RouterHelper.navigate(activity, next!!, RouterScene.ALL.value, null, response.bizFlowPayload)
                    }

                    override fun onError(networkErrorResult: NetworkErrorResult) = view.showTip(networkErrorResult.errorMessage)

                    override fun getType() = BaseStepData::class.java
                })
        }
        step?.getString("subtitle")?.let { view.showTip(it) }
    }
}

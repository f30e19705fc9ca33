/*
 * Finishes a routed IdP retry. It first dismisses the loading handle in every case. A
 * PassportError in the result data counts as failure and opens the uniform error screen; any other
 * data, including null, counts as success and runs the optional retry callback. The integer result
 * code is not inspected.
 */
package com.ss.lark.android.passport.biz.service.impl

import android.content.Context
import com.ss.android.lark.passport.infra.util.LoadingUtils
import com.ss.android.lark.passport.signinsdk_api.base.PassportError
import com.ss.android.lark.passport.signinsdk_api.router.RouterResultListener
import com.ss.lark.android.passport.biz.feature.idp.error.IdpUniformErrorActivity

/**
 * 对onRouterResult的处理，若成功(没有PassportError)，则会跳转三方或主页
 */
class IdpRouterCallback(private var loading: LoadingUtils.LoadingHandle, private val onRetrySuccess: (() -> Unit)?, private val context: Context) : RouterResultListener{
    override fun onRouterResult(result: Int, data: Any?) {
        loading.dismiss()
        when (data) {
            // 异常信息
            is PassportError -> {
                // 跳转到统一错误页
                IdpUniformErrorActivity.launch(context, data.displayMsg, data.customBizCode)
            }
            // 没有异常信息
            else -> {
                onRetrySuccess?.invoke()
            }
        }
    }
}

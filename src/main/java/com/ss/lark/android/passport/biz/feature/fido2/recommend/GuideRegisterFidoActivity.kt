/*
 * Runs a guided FIDO registration flow inside one fragment container, driven by the view model's
 * flows. onCreate reads the router intent, initialises the view model, registers collectors for
 * registration result, enter-app result, current page and loading state, then requests the
 * register page. A non-null registration result switches to the success page. A non-null enter-app
 * result is routed onward, and the activity finishes once the router reports back.
 */
package com.ss.lark.android.passport.biz.feature.fido2.recommend

import android.os.Bundle
import androidx.activity.viewModels
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.base.architecture.BaseFragment2
import com.ss.android.lark.passport.infra.base.network.consistent.entity.BizFlowHelper
import com.ss.android.lark.passport.infra.base.router.RouterAnno
import com.ss.android.lark.passport.infra.base.router.RouterFieldAnno
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.infra.base.router.RouterScene
import com.ss.android.lark.passport.infra.monitor.OPMonitorHelper
import com.ss.android.lark.passport.infra.monitor.PassportMonitorCode
import com.ss.android.lark.passport.signinsdk_api.router.RouterResultListener
import com.ss.lark.android.passport.biz.base.ui.NoMvpBaseActivity
import com.ss.lark.android.passport.biz.feature.fido2.recommend.entity.GuideStepInfo
import com.ss.lark.android.passport.biz.feature.fido2.recommend.statistic.FidoStatisticHelper
import com.ss.lark.android.passport.biz.feature.fido2.recommend.view.RegisterFidoFragment
import com.ss.lark.android.passport.biz.feature.fido2.recommend.view.RegisterSuccessFragment
import com.ss.lark.android.passport.biz.feature.fido2.recommend.viewmodel.GuideRegisterFidoViewModel
import com.ss.lark.android.passport.biz.utils.FlowUtils

/**
 * FIDO 注册流程
 */
@RouterAnno(
    name = "begin_register_fido"
)
class GuideRegisterFidoActivity : NoMvpBaseActivity() {

    /**
     * onCreate passes this to viewModel.init only after RouterHelper.handleIntent(this, intent),
     * so that call order must be kept.
     */
    @RouterFieldAnno
    var stepInfo: GuideStepInfo? = null

    /**
     * Each lazy fragment is created once and reused, so every page switch re-attaches the same
     * instance.
     */
    val registerFidoFragment: RegisterFidoFragment by lazy { RegisterFidoFragment() }
    val registerSuccessFragment: RegisterSuccessFragment by lazy { RegisterSuccessFragment() }

    val viewModel: GuideRegisterFidoViewModel by viewModels()

    /**
     * Back never pops fragments. It reports a skip only while the register page is current, then
     * always asks the view model to enter the app, which ends in routing and finish through the
     * enterAppResult collector.
     */
    override fun onBackPressed() {
        val page = viewModel.currentPage.value
        if (page is GuideRegisterFidoViewModel.RegisterPage) {
            // 插入操作标识：SKIP_GUIDE_FIDO_REGISTER
            OPMonitorHelper.reportEnd(PassportMonitorCode.SKIP_GUIDE_FIDO_REGISTER, mUniContext)
        }
        viewModel.enterApp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_only_fragment_container)

        RouterHelper.handleIntent(this, intent)

        viewModel.init(stepInfo, mUniContext, BizFlowHelper.getFlowParams(intent))

        // 监听注册结果
        FlowUtils.collect(this, viewModel.finishRegisterResult) {
            PassportLog.info(TAG, "register Fido finish: stepData: $it")
            if (it != null) {
                // 注册成功，展示成功页
                viewModel.toPage(GuideRegisterFidoViewModel.SuccessPage)
            }
        }

        // 监听进入应用结果
        FlowUtils.collect(this, viewModel.enterAppResult) {
            PassportLog.info(TAG, "enter app: stepData: $it")
            if (it != null) {
                RouterHelper.route(
                    this, it, RouterScene.ALL.value,
                    mUniContext, BizFlowHelper.getFlowParamsFromActivity(this),
                    object : RouterResultListener {
                        // Loading is cleared and the activity finishes whatever resultCode the
                        // router returns.
                        override fun onRouterResult(resultCode: Int, stepData: Any?) {
                            viewModel.changeLoading(false)
                            finish()
                        }
                    }
                )
            }
        }

        // 监听page变化，更换fragment
        FlowUtils.collect(this, viewModel.currentPage) {
            // Any other page value leaves the current fragment in place.
            when (it) {
                is GuideRegisterFidoViewModel.RegisterPage -> {
                    showFragment(registerFidoFragment)
                }
                is GuideRegisterFidoViewModel.SuccessPage -> {
                    showFragment(registerSuccessFragment)
                }
                else -> {}
            }
        }

        FlowUtils.collect(this, viewModel.loadingState) {
            // Acts only when the dialog's state differs from the wanted one, so repeated true or
            // false emissions don't show or hide it twice. A null dialog compares unequal to both
            // values, so the matching call still runs.
            if (loadingDialog?.isShowing != it) {
                if (it) {
                    showLoadingDialog()
                } else {
                    hideLoadingDialog()
                }
            }
        }

        // 进入注册 fido 页面
        viewModel.toPage(GuideRegisterFidoViewModel.RegisterPage)
        // 打点
        FidoStatisticHelper.trackEnterGuide()
        OPMonitorHelper.report(PassportMonitorCode.ENTER_GUIDE_FIDO_REGISTER, mUniContext)
    }

    /**
     * replace drops whatever fragment the container holds, and commit schedules the transaction
     * rather than running it immediately.
     */
    fun showFragment(fragment: BaseFragment2) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    companion object {
        private const val TAG = "GuideRegisterFidoActivity"
    }
}

/*
 * Shows a QR code built from a login token and moves the screen through states emitted by
 * QRLoginViewModel's pageState. The start helper packs the encoded token, a biz-flow payload and a
 * first start time into the intent. onCreate checks these extras, draws the code, hands them to
 * the view model and then collects pageState. Each state handler looks at the state it came from,
 * so layout changes and animations run only on the expected transitions, while Ready and Scanned
 * keep polling. The animation distance is measured once after the first layout, and both animator
 * sets are cancelled in onDestroy.
 */
package com.ss.lark.android.passport.biz.feature.qrlogin

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.dialog.UDDialog
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.norriren.framework.callback.UICallbackExecutor
import com.ss.android.lark.biz.core.api.ICoreApi
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.base.architecture.ArchitectureHelper
import com.ss.android.lark.passport.infra.base.network.consistent.entity.BizFlowHelper
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.infra.base.router.RouterScene
import com.ss.android.lark.passport.infra.util.AppInfoUtils
import com.ss.android.lark.passport.infra.util.StringFormatter
import com.ss.android.lark.passport.infra.widget.dialog.LoadingDialogController
import com.ss.android.lark.passport.signinsdk_api.base.PassportError
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayloadValidator
import com.ss.android.lark.passport.signinsdk_api.router.RouterResultListener
import com.ss.android.lark.passport.signinsdk_api.session.SessionInvalidBlockAnno
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.multi.MultiMeetingDialogHelper
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider
import com.ss.lark.android.passport.biz.databinding.ActivityQrLoginProvideBinding
import com.ss.lark.android.passport.biz.base.ui.NoMvpBaseActivity
import com.ss.lark.android.passport.biz.utils.FlowUtils
import com.suite.lark.component.logger.trace.ComponentLogger

@SessionInvalidBlockAnno(block = true)
class QRLoginProvideActivity : NoMvpBaseActivity() {
    /**
     * Holds the token, the payload, polling, refresh and pageState; the view model, not the
     * activity, decides when states change.
     */
    private val viewModel: QRLoginViewModel by viewModels()
    /**
     * Built in adjustView and null until then, so showLoading and hideLoading do nothing when
     * onCreate returns early.
     */
    private var bottomLoadingDialog: UDDialog? = null


    companion object {
        private const val TOKEN_JSON_STR = "token_json_str"
        private const val FIRST_START_TIME = "first_start_time"
        private const val TAG = "QRLoginProvideActivity"

        @JvmStatic
        fun start(context: Activity, token: String, bizFlowPayload: BizFlowPayload, firstStartTime: Long) {
            val intent = Intent(context, QRLoginProvideActivity::class.java)
            intent.putExtra(TOKEN_JSON_STR, QRLoginViewModel.encode(token))
            intent.putExtra("passport_biz_flow_payload", bizFlowPayload)
            // onCreate falls back to the current time when this extra is absent.
            intent.putExtra(FIRST_START_TIME, firstStartTime)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityQrLoginProvideBinding
    private var _readyToScanned: AnimatorSet? = null
    private var _scannedToEnd: AnimatorSet? = null
    /**
     * Vertical distance between the scan tip and the QR container. It stays 0 until the first
     * layout pass, so a scanned transition before that would move nothing.
     */
    private var animationMovement: Float = 0f

    /**
     * Unless LanguageServiceImpl says to skip the hook, the returned context is wrapped by
     * LanguageManager so that its language settings apply, and the hook is recorded first.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(
            overrideConfiguration
        )
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context
        }
        LanguageManager.getInstance().getEventRecorder().record("lancet_hook_create_configuration", context)
        ComponentLogger.log("modules/biz/passport/passport-biz/", "QRLoginProvideActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ArchitectureHelper.setup(this, ArchitectureHelper.Config(ArchitectureHelper.DEFAULT))
        // Inflated here but set as content only after the extras pass validation.
        binding = ActivityQrLoginProvideBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        val tokenJsonStr = intent.getStringExtra(TOKEN_JSON_STR) ?: ""
        val payload = BizFlowHelper.fromIntent(intent)
        // An empty token or an invalid payload is reported through monitorFail and stops setup
        // with no content and no state collection. For example, a present token with an invalid
        // payload gives "bizFlowEmpty: true, tokenEmpty: false".
        if (TextUtils.isEmpty(tokenJsonStr) || !BizFlowPayloadValidator.isValid(payload)) {
            viewModel.monitorFail(
                PassportError.newPassportSDKError(
                    -80030003,
                    "cannot launch activity: bizFlowEmpty: ${!BizFlowPayloadValidator.isValid(payload)}, tokenEmpty: ${TextUtils.isEmpty(tokenJsonStr)}"
                )
            )
            PassportLog.d(TAG, "token or bizFlow empty")
            return
        }
        setContentView(binding.root)
        adjustView()
        // Draws the code from the intent token right away; the Loading handler later redraws it
        // from viewModel.tokenJsonStr.
        loadQrCode(tokenJsonStr)
        val firstStartTime = intent.getLongExtra(FIRST_START_TIME, System.currentTimeMillis())
        viewModel.init(tokenJsonStr, payload, firstStartTime)
        val pageState = viewModel.pageState
        // Every emitted state is handled here. Checks on it.previous make each one-time transition
        // run once, and a repeated Ready or Scanned only polls again.
        FlowUtils.collectOnLifecycle(this, pageState) {
            PassportLog.i(TAG, "got state: ${it.description}")
            when (it) {
                is PageState.Loading -> {
                    // Closes any dialog opened by a refresh tap. An empty token moves to
                    // Refreshing with Loading as previous, which falls to the else branch below
                    // and only hides loading.
                    hideLoading()
                    if (TextUtils.isEmpty(viewModel.tokenJsonStr)) {
                        viewModel.monitorFail(
                            PassportError.newPassportSDKError(
                                -80030003,
                                "parse token Json Fail"
                            )
                        )
                        viewModel.updateState(PageState.Refreshing(it))
                    } else {
                        loadQrCode(viewModel.tokenJsonStr)
                        viewModel.updateState(PageState.Ready(it))
                    }
                }

                is PageState.Ready -> {
                    // Only the Loading to Ready step hides the refresh mask and makes it
                    // unclickable.
                    if (it.previous is PageState.Loading) {
                        preparedToReady()
                    }
                    viewModel.polling()
                }

                is PageState.Scanned -> {
                    // The avatar, name and animation are set only on the first Scanned after
                    // Ready. Later Scanned emissions skip them and just keep polling.
                    if (it.previous is PageState.Ready) {
                        QRLoginReporter.onScanned()
                        Glide.with(this).load(it.imageUrl)
                            .placeholder(R.drawable.bg_gray_circle)
                            .error(R.drawable.bg_gray_circle)
                            .centerCrop()
                            .into(binding.ivAvatar)
                        binding.tvUserName.text = it.name
                        readyToScanned()
                    }
                    viewModel.polling()
                }

                is PageState.Success -> {
                    // The dialog stays up while routing to the returned URL with the current
                    // payload. The listener hides it only if the activity is still alive, because
                    // the dialog belongs to this activity.
                    showLoading()
                    viewModel.monitorSuccess()
                    RouterHelper.route(
                        this,
                        it.url, RouterScene.ALL.value, UniContext.CONTEXT_GLOBAL,
                        viewModel.currPayload(), object : RouterResultListener {
                            override fun onRouterResult(
                                resultCode: Int,
                                result: Any?
                            ) {
                                if (!isFinishing && !isDestroyed) {
                                    hideLoading()
                                }
                            }
                        })
                }

                is PageState.Refreshing -> {
                    // Ready shows the refresh mask at once. Scanned or Success animate back to the
                    // start layout and fade the mask in. Any other previous state only hides
                    // loading.
                    when (it.previous) {
                        is PageState.Ready -> {
                            readyToAbort()
                        }

                        is PageState.Scanned, is PageState.Success -> {
                            scannedToEnd()
                        }

                        else -> {
                            hideLoading()
                        }
                    }
                }
            }
        }
    }

    private fun adjustView() {
        bottomLoadingDialog = UDDialogBuilder(this)
            .controller(LoadingDialogController(this))
            .maskAlpha(0f)
            .build()

        // Measures the distance after the first layout, when view tops are known.
        binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removing the listener first means the distance is measured only once, and later
                // layout changes do not update it.
                v.removeOnLayoutChangeListener(this)
                // 移动距离等于 qr_container 的 top 值减去 tv_scan_tip 的 top 值
                animationMovement = (binding.rlQrContainer.top - binding.tvScanTip.top).toFloat()
            }
        })

        // Puts the app name into the APP_DISPLAY_NAME placeholder of the tip string.
        binding.tvScanTip.text = StringFormatter.format(
            this,
            R.string.Lark_Shared_QRCodeLogin_ScanOnOtherMobileApp_Text,
            "APP_DISPLAY_NAME",
            AppInfoUtils.getAppName(this)
        )
        // The mask takes taps only after readyToAbort, or at the end of scannedToEnd.
        // preparedToReady turns taps off again.
        binding.rlRefreshMasks.setOnClickListener {
            showLoading()
            viewModel.refresh()
        }
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun loadQrCode(tokenJsonStr: String) {
        // The layout height is used for both sides, so the bitmap is square.
        val expectSize = binding.ivQrCode.layoutParams.height
        binding.ivQrCode.setImageBitmap(
            ApiUtils.getApi(ICoreApi::class.java)
                .encodeQRCode(tokenJsonStr, expectSize, expectSize, 1)
        )
    }

    /**
     * translationY is animated to an absolute value, so a target of 0f returns the view to its
     * laid-out position. The default duration is 700 ms.
     */
    private fun moveY(view: View, distance: Float, duration: Long = 700): Animator {
        return ObjectAnimator.ofFloat(view, "translationY", distance).setDuration(duration)
    }

    /**
     * A duration of 0 makes the alpha jump to its target when the set starts.
     */
    private fun fade(view: View, alpha: Float, duration: Long = 700): Animator {
        return ObjectAnimator.ofFloat(view, "alpha", alpha).setDuration(duration)
    }

    private fun preparedToReady(): Unit = with(binding) {
        rlRefreshMasks.alpha = 0f
        rlRefreshMasks.isClickable = false
    }

    private fun readyToAbort(): Unit = with(binding) {
        rlRefreshMasks.alpha = 1f
        rlRefreshMasks.isClickable = true
    }

    /**
     * Lifts the QR container and bottom titles by animationMovement. For example, a container top
     * of 400 and a tip top of 250 give translationY -150, placing the container where the tip was.
     * The top titles fade out and the bottom titles fade in, while the avatar appears and the code
     * dims to half at once. Each call replaces the field, so onDestroy cancels only the latest
     * set.
     */
    private fun readyToScanned() {
        _readyToScanned = AnimatorSet()
        _readyToScanned?.playTogether(
            moveY(binding.rlQrContainer, -animationMovement),
            moveY(binding.llBottomTitles, -animationMovement),

            fade(binding.llTitles, 0f),
            fade(binding.llBottomTitles, 1f),
            fade(binding.rlAvatarGroup, 1f, 0),
            fade(binding.ivQrCode, 0.5f, 0)
        )
        UICallbackExecutor.execute {
            _readyToScanned?.start()
        }
    }

    /**
     * Reverses readyToScanned and fades the refresh mask in. The mask becomes clickable only when
     * the animation ends, so a tap during the 700 ms cannot start a refresh. The optional end
     * callback runs after that.
     */
    private fun scannedToEnd(end: (() -> Unit)? = null) {
        _scannedToEnd = AnimatorSet()
        _scannedToEnd?.playTogether(
            moveY(binding.rlQrContainer, 0f),
            moveY(binding.llBottomTitles, 0f),

            fade(binding.llTitles, 1f),
            fade(binding.llBottomTitles, 0f),
            fade(binding.rlAvatarGroup, 0f, 0),
            fade(binding.ivQrCode, 1f, 0),
            fade(binding.rlRefreshMasks, 1f)
        )
        _scannedToEnd?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                binding.rlRefreshMasks.isClickable = true
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
        UICallbackExecutor.execute {
            _scannedToEnd?.start()
        }
    }

    /**
     * Dismisses the dialog and then detaches it through MultiMeetingDialogHelper. Errors from that
     * step are reported, not thrown.
     */
    private fun hideLoading() {
        bottomLoadingDialog?.let {
            it.dismiss()
            try {
                MultiMeetingDialogHelper.dismiss(it)
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }
    }

    /**
     * Attaches the shown dialog to the FoldingService only when the provider returns one. Errors
     * are reported, not thrown.
     */
    private fun showLoading() {
        bottomLoadingDialog?.let {
            it.show()
            try {
                ModuleProvider.get(
                    it.context,
                    FoldingService::class.java
                )?.apply {
                    MultiMeetingDialogHelper.attach(it, this)
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }
    }

    override fun onPause() {
        // Closes the dialog before the page leaves the foreground, for example while routing after
        // Success.
        hideLoading()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        QRLoginReporter.onPageResume()
        val state = viewModel.pageState.value
        // Coming back to the page in Success moves the state to Refreshing with Success as
        // previous. That plays scannedToEnd and exposes the refresh mask.
        if (state !is PageState.Success) {
            return
        }
        viewModel.updateState(PageState.Refreshing(state))
    }

    override fun onDestroy() {
        // Stops view-model work tied to this page before the activity goes away.
        viewModel.cancelPolling()
        viewModel.cancelRefresh()
        // Cancellation is posted through the same executor that started the animators.
        UICallbackExecutor.execute {
            _readyToScanned?.cancel()
            _scannedToEnd?.cancel()
        }
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Runs only when EnterTransitionCrashOptimizer has a context and the API level is at least
        // LOLLIPOP. It forces a pre-draw dispatch on the decor view and ignores any Throwable from
        // it.
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        try {
            window.decorView.viewTreeObserver.dispatchOnPreDraw()
        } catch (e: Throwable) {
            // ignore
        }
    }

    override fun isDoAnimationWithDefault(): Boolean = false
}

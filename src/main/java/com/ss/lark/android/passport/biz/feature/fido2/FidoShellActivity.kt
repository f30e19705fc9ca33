/*
 * Runs a FIDO2/WebAuthn registration or sign-in inside a transparent activity that follows a view
 * model's state stream. The static start method sets up the SDK and launches the activity, and
 * onCreate initialises the view model once. Each state the view model emits is then turned into a
 * dialog or into a platform or USB authentication run. auth chooses between registering and
 * signing, completes the stage with the converted response and closes the activity; any failure
 * goes through handleException, which reports a code for the exception type and then closes. Key
 * choice is shared through selectedCredItemId: a dialog click stores the chosen credential id, and
 * a suspended selector waits for it.
 */
package com.ss.lark.android.passport.biz.feature.fido2

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialException
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import com.bytedance.fido_sdk.FidoSdk
import com.bytedance.fido_sdk.api.CredentialManagerApi
import com.bytedance.fido_sdk.api.FidoApi
import com.bytedance.fido_sdk.api.PlatformApi
import com.bytedance.fido_sdk.api.UsbApi
import com.bytedance.fido_sdk.transports.CredentialExcludeException
import com.bytedance.fido_sdk.transports.CredentialNotFoundException
import com.bytedance.fido_sdk.transports.NoPinException
import com.bytedance.fido_sdk.transports.usb.CTAPException
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.service.PassportServiceLocator
import com.ss.android.lark.utils.UIHelper
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.multi.MultiMeetingDialogHelper
import com.ss.lark.android.passport.biz.base.ui.NoMvpBaseActivity
import com.ss.lark.android.passport.biz.feature.fido2.dialogs.FidoSelectDialog
import com.ss.lark.android.passport.biz.feature.fido2.dialogs.FidoSelectKeyDialog
import com.ss.lark.android.passport.biz.feature.fido2.dialogs.FidoUSBAttachDialog
import com.ss.lark.android.passport.biz.feature.fido2.dialogs.FidoUSBPinDialog
import com.ss.lark.android.passport.biz.feature.fido2.helper.AuthExecutor
import com.ss.lark.android.passport.biz.feature.fido2.helper.PlatformAuthHelper
import com.ss.lark.android.passport.biz.feature.fido2.recommend.view.item.RecommendItem
import com.ss.lark.android.passport.biz.feature.fido2.session.AuthResult
import com.ss.lark.android.passport.biz.feature.fido2.session.StageResult
import com.ss.lark.android.passport.biz.feature.fido2.session.WebauthnAuthSession
import java.util.Arrays
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * fido2 wrapper activity
 *
 */
class FidoShellActivity : NoMvpBaseActivity() {
    companion object {
        /**
         * Sets the SDK config and debug flag before launching, so they are in place by the time
         * the activity's view model runs. The Intent carries no extras; the activity reads its
         * work from FidoAuthReporter.config() in onCreate.
         */
        fun start(session: AuthResult) {
            FidoSdk.setConfig(FidoConfig)
            FidoSdk.setDebug(PassportServiceLocator.get().isEnableDebug)

            Log.i("FidoShellActivity", "start:${session.sessionId()}")
            // Only exceptions thrown synchronously by startActivity are caught here. They are
            // reported against the session id instead of reaching the caller.
            runCatching {
                session.context().startActivity(
                    Intent(session.context(), FidoShellActivity::class.java)
                )
            }.onFailure {
                FidoAuthReporter.report(
                    session.sessionId(), AuthResult.AuthException.create(
                        "startFailed:${it}", -80060002
                    )
                )
            }
        }
    }

    // dialogs
    val fidoSelectDialog: FidoSelectDialog by lazy { FidoSelectDialog(this) }
    /**
     * Each dialog is built lazily with this activity as its context, so reading isShowing in
     * dismissAllDialog creates any dialog that has not been built yet.
     */
    val fidoUSBAttachDialog: FidoUSBAttachDialog by lazy { FidoUSBAttachDialog(this) }
    val fidoUSBPinDialog: FidoUSBPinDialog by lazy { FidoUSBPinDialog(this) }
    val fidoSelectKeyDialog: FidoSelectKeyDialog by lazy { FidoSelectKeyDialog(this) }

    /**
     * Obtained through ViewModelProvider, so this instance and its state outlive a configuration
     * change while the activity's own fields are rebuilt.
     */
    val viewModel: FidoShellActivityViewModel by lazy {
        ViewModelProvider(this).get(FidoShellActivityViewModel::class.java)
    }

    /**
     * Starts empty; the PIN dialog's input callback overwrites it with each PIN the user submits.
     */
    val pinFlow = MutableStateFlow("")
    /**
     * Stays null until a key item is clicked. The selectors in auth suspend until it holds a
     * non-null id, then match credentials against it with Arrays.equals, because ByteArray
     * equality is by reference.
     */
    var selectedCredItemId = MutableStateFlow<ByteArray?>(null)

    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        // When the language hook is disabled the plain context is returned; otherwise the hook is
        // recorded and the context is passed through the LanguageManager locale wrapper before
        // being returned.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().monitor().onHook("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().localeWrapper().wrap(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a first start the state is Idle, so init runs, and a false result finishes the
        // activity. After recreation the retained view model is no longer Idle, so init is skipped
        // and the running flow carries on.
        if (viewModel.state.value == FidoShellActivityViewModel.Idle &&
            !viewModel.init(FidoAuthReporter.config())
        ) {
            finish()
        }

        // Each state type is rendered by exactly one branch; Idle and any unlisted state do
        // nothing. Collection starts after the init check above, so the first rendered state
        // already reflects init's result.
        viewModel.state.collectWhenCreated { state ->
            when (state) {
                is FidoShellActivityViewModel.USBPinState -> showWaitUSBPinDialog(state)
                is FidoShellActivityViewModel.USBAttachState -> showWaitUSBAttachDialog(state)
                is FidoShellActivityViewModel.USBUpState -> showWaitUSBUpDialog(state)
                is FidoShellActivityViewModel.SelectAuthState -> showSelectAttachmentDialog(
                    state.stage(),
                    state.enableDeviceAuth()
                )

                is FidoShellActivityViewModel.PlatformAuthing -> startPlatformAuth(state)
                is FidoShellActivityViewModel.USBAuthing -> startUSBAuth(state.attachState(), state.manager(), state.device())
                is FidoShellActivityViewModel.ExceptionState -> handleException(state.session(), state.cause())
                is FidoShellActivityViewModel.SelectKeyState -> showSelectFidoKeyDialog(getFidoItemList(state))
                else -> {}
            }
        }
    }

    fun getFidoItemList(state: FidoShellActivityViewModel.SelectKeyState): List<RecommendItem> {
        // The cast expects the key-selection state to arise only during an Authing stage; any
        // other stage throws ClassCastException. Each platform credential for the relying party id
        // becomes one clickable key item.
        val authing = state.stage() as WebauthnAuthSession.Authing
        return PlatformAuthHelper(this, authing.passkeyResidentKey())
            .platformApi()
            .listCredentials(authing.options().rpId())
            .map { item ->
                RecommendItem.RecommendKeyItem(
                    this,
                    item,
                    authing.options().rpId(),
                    { _, keyItem ->
                        this@FidoShellActivity.selectedCredItemId.value = keyItem.credential().id()
                        // The id is stored before platform auth restarts, so the selector in auth
                        // that waits on selectedCredItemId finds a value at once instead of
                        // suspending.
                        viewModel.startPlatformAuth(false)
                    }
                )
            }
    }

    /**
     * Each visible dialog is dismissed through its typed dismissFoldingDialog overload, so a
     * caller can show a new dialog without stacking it on an old one.
     */
    fun dismissAllDialog() {
        if (fidoSelectDialog.isShowing) {
            dismissFoldingDialog(fidoSelectDialog)
        }
        if (fidoUSBAttachDialog.isShowing) {
            dismissFoldingDialog(fidoUSBAttachDialog)
        }
        if (fidoUSBPinDialog.isShowing) {
            dismissFoldingDialog(fidoUSBPinDialog)
        }
        if (fidoSelectKeyDialog.isShowing) {
            dismissFoldingDialog(fidoSelectKeyDialog)
        }
    }

    suspend fun auth(
        api: FidoApi,
        stage: AuthResult.AuthStage,
        session: AuthResult
    ) {

        // isPlatformAuth is kept for the selector below. The api type is also written into the
        // session params under authApi as platform, cm or usb; any other FidoApi leaves that key
        // untouched.
        val isPlatformAuth = api is PlatformApi
        when (api) {
            is PlatformApi -> session.params()["authApi"] = "platform"
            is CredentialManagerApi -> session.params()["authApi"] = "cm"
            is UsbApi -> session.params()["authApi"] = "usb"
        }

        // A StageResultSuccess stage registers a new credential, an Authing stage signs with an
        // existing one, and any other stage type does nothing here.
        when (stage) {
            is StageResult.StageResultSuccess -> {
                // On success the result is converted twice through PublicKeyAuthResponse and
                // handed to the stage, along with a flag telling whether the Credential Manager
                // api produced it; then the activity closes. On failure handleException reports
                // the error and closes.
                AuthExecutor.register(api, stage.options())
                    .onSuccess { register ->
                        stage.complete(
                            PublicKeyAuthResponse.convert(
                                PublicKeyAuthResponse.convert(register)
                            ),
                            api is CredentialManagerApi
                        )
                        finishWithElegance()
                    }.onFailure {
                        this@FidoShellActivity.handleException(session, it)
                    }
            }

            is WebauthnAuthSession.Authing -> {
                // 密钥选择逻辑
                val selector: suspend (List<FidoApi.Credential>) -> FidoApi.Credential = when {
                    // For USB keys with resident keys enabled, a single credential is taken
                    // directly, while several open a selection dialog and the lambda suspends
                    // until a click sets selectedCredItemId. Example: with three credentials, the
                    // dialog lists three device items; clicking the second stores its id, and
                    // first then picks that credential by content.
                    viewModel.useResidentKey && api is UsbApi -> {
                        { credentials ->
                            // 对于只有一个元素的默认选择，多个则等待用户点击函数中的调用
                            if (credentials.size <= 1) {
                                // With an empty list, first() throws NoSuchElementException.
                                credentials.first()
                            } else {
                                showSelectFidoKeyDialog(
                                    credentials.map { item ->
                                        RecommendItem.RecommendDeviceItem(
                                            session.context(),
                                            item,
                                            stage.options().rpId(),
                                            { _, deviceItem ->
                                                selectedCredItemId.value = deviceItem.credential().id()
                                                // Hides the loading dialog that was shown before
                                                // authenticate, since the user has now made a
                                                // choice.
                                                hideLoadingDialog()
                                            }
                                        )
                                    }
                                )
                                // 等待用户选中凭据后再匹配
                                credentials.first {
                                    // first with a predicate throws NoSuchElementException if no
                                    // credential matches the stored id.
                                    Arrays.equals(it.id(), selectedCredItemId.first { id -> id != null })
                                }
                            }
                        }
                    }

                    // Platform auth with resident keys shows no dialog here. The id comes from the
                    // key items built in getFidoItemList, whose click stores it before platform
                    // auth starts. Without resident keys, the fallback selector below simply takes
                    // the first credential.
                    viewModel.useResidentKey && isPlatformAuth -> {
                        { credentials ->
                            credentials.first {
                                Arrays.equals(it.id(), selectedCredItemId.first { id -> id != null })
                            }
                        }
                    }

                    else -> {
                        { credentials -> credentials.first() }
                    }
                }

                // Shown before authenticate and hidden on success or after a USB key choice; the
                // selector may suspend during this call while it waits for the user.
                showLoadingDialog()
                AuthExecutor.authenticate(api, stage.options(), selector)
                    .onSuccess { sign ->
                        hideLoadingDialog()
                        // Completes the same way as registration: the converted response and the
                        // Credential Manager flag go to the stage, then the activity closes.
                        stage.complete(
                            PublicKeyAuthResponse.convert(
                                PublicKeyAuthResponse.convert(sign)
                            ),
                            api is CredentialManagerApi
                        )
                        finishWithElegance()
                    }.onFailure {
                        this@FidoShellActivity.handleException(session, it)
                    }
            }

            else -> Unit
        }
    }

    fun startPlatformAuth(state: FidoShellActivityViewModel.PlatformAuthing) {
        // Platform auth stops here when the device has no screen lock: the error is reported with
        // its own code and the activity closes without calling auth.
        if (FidoAuthReporter.hasScreenLock(this).not()) {
            FidoAuthReporter.reportError(
                state.session().sessionId(),
                -4101,
                UIHelper.getString(R.string.Lark_Passport_AccountSecurityCenter_AccountProtection_SecurityKeyManagementPage_LockScreenNotSetDesc),
                -80060003
            )
            finishWithElegance()
            return
        }

        // Clears any open selection dialog before the platform prompt appears.
        dismissAllDialog()
        // 看看用哪个 api
        val sess = state.stage().passkeyResidentKey()
        val platformAuthHelper = PlatformAuthHelper(this, sess)
        // Runs in lifecycleScope because auth suspends, so the work is cancelled if the activity
        // is destroyed. useDefaultApi chooses the helper's default api over its platform api.
        lifecycleScope.launch {
            auth(
                api = when (state.useDefaultApi()) {
                    true -> platformAuthHelper.defaultApi()
                    else -> platformAuthHelper.platformApi()
                }, stage = state.stage(), session = state.session()
            )
        }
    }

    fun startUSBAuth(state: FidoShellActivityViewModel.USBAttachState, manager: UsbManager, device: UsbDevice) {
        lifecycleScope.launch {
            // usbAuth runs in lifecycleScope. Any exception it passes to the callback goes through
            // handleException, which reports it and closes the activity just as the platform path
            // does.
            usbAuth(
                state = state,
                device = device,
                manager = manager,
                onAuthExceptionState = { session, exception ->
                    this@FidoShellActivity.handleException(session, exception)
                }
            )
        }
    }

    fun handleException(session: AuthResult, cause: Throwable) {
        PassportLog.d("FidoShellActivity", "fido exception: ${cause.message}, ${cause.stackTraceToString()}")
        // Maps each failure to a single report and then always closes the activity. reportError
        // carries a user-facing message string, while report sends an AuthException built from the
        // cause's text. CTAP codes other than the three listed fall through to a generic report
        // that uses the message, or the class name when the message is null.
        when (cause) {
            is CredentialExcludeException -> FidoAuthReporter.reportError(
                session.sessionId(),
                -4299,
                UIHelper.getString(R.string.Lark_Passport_AccountProtection_AddSecurityKeyToDevice_AlreadyAddedPopUp_Desc),
                -80060013
            )

            is CredentialNotFoundException, is NoCredentialException -> {
                // The branch holding this line must stay above the GetCredentialException branch.
                // NoCredentialException is a subclass of it and would otherwise be reported with
                // the generic get-credential code.
                Log.e("FidoShellActivity", "cred not found")
                FidoAuthReporter.reportError(
                    session.sessionId(),
                    -4199,
                    UIHelper.getString(R.string.Lark_Passport_AccountSecurityCenter_SecurityKey_CurrentDeviceNoSecurityKey_Desc),
                    -80060014
                )
            }

            is CTAPException -> when (cause.code.toInt()) {
                // CTAP2_ERR_PIN_AUTH_BLOCKED
                52 -> FidoAuthReporter.reportError(
                    session.sessionId(),
                    -4199,
                    UIHelper.getString(R.string.Lark_Passport_AccountSecurity_USBSecurityKey_SecurityKeyLocked_DismountAndInsertAgainDesc),
                    -80060023
                )

                // CTAP2_ERR_PIN_BLOCKED
                50 -> FidoAuthReporter.reportError(
                    session.sessionId(),
                    -4199,
                    UIHelper.getString(R.string.Lark_Passport_AccountSecurity_USBSecurityKey_SecurityKeyLocked_DeleteAndAddAgainDesc),
                    -80060024
                )

                // CTAP2_ERR_NO_CREDENTIALS
                46 -> FidoAuthReporter.reportError(
                    session.sessionId(),
                    -4199,
                    UIHelper.getString(R.string.Lark_Passport_AccountSecurityCenter_SecurityKey_CurrentDeviceNoSecurityKey_Desc),
                    -80060014
                )

                else -> FidoAuthReporter.report(
                    session.sessionId(),
                    AuthResult.AuthException.create(
                        cause.message ?: cause.javaClass.name,
                        -80060020
                    )
                )
            }

            is NoPinException -> run {
                PassportLog.d("FidoShellActivity", "no pin")
                FidoAuthReporter.reportError(
                    session.sessionId(),
                    -4299,
                    UIHelper.getString(R.string.Lark_Passport_AccountSecurity_USBSecurityKey_NoPINForUSB_Toast),
                    -80060025
                )
            }

            is CreatePublicKeyCredentialException -> FidoAuthReporter.report(
                session.sessionId(),
                AuthResult.AuthException.create(
                    "${cause.type} | ${cause.errorMessage}",
                    -80060041
                )
            )

            is GetCredentialException -> FidoAuthReporter.report(
                session.sessionId(),
                AuthResult.AuthException.create(
                    "${cause.type} | ${cause.errorMessage}",
                    -80060042
                )
            )

            else -> run {
                // Any exception type not matched above lands here, keeping its message, or its
                // class name when the message is null.
                PassportLog.d("FidoShellActivity", "unknown error: ${cause.message ?: cause.javaClass.name}")
                FidoAuthReporter.report(
                    session.sessionId(),
                    AuthResult.AuthException.create(
                        cause.message ?: cause.javaClass.name,
                        -80060015
                    )
                )
            }
        }
        // Runs after every branch, so each handled exception ends the activity.
        finishWithElegance()
    }

    fun finishWithElegance() {
        // Waits 300 ms before hiding all four dialogs and finishing. It runs inside
        // lifecycleScope, so the pending close is cancelled if the activity is destroyed first. It
        // calls hide rather than dismissFoldingDialog.
        lifecycleScope.launch {
            delay(300)
            fidoUSBPinDialog.hide()
            fidoSelectDialog.hide()
            fidoUSBAttachDialog.hide()
            fidoSelectKeyDialog.hide()
            finish()
        }
    }

    /**
     * 显示usb pin码 dialog
     * @param state USBPinState
     */
    fun showWaitUSBPinDialog(state: FidoShellActivityViewModel.USBPinState) {
        // Clears the other dialogs first. Submitted PINs go to pinFlow, and cancelling sends a
        // -3201 error through the view model with this dialog's own report code.
        dismissAllDialog()
        fidoUSBPinDialog.show(
            state,
            { pinFlow.value = it },
            {
                viewModel.error(
                    AuthResult.AuthException(-3201, "{{DEFAULT}}", reportCode = -80060033)
                )
            }
        )
    }

    /**
     * 显示usb认证方式对话框（插入、碰一下）
     * @param state USBAttachState
     */
    fun showWaitUSBAttachDialog(state: FidoShellActivityViewModel.USBAttachState) {
        // Follows the same cancel pattern as the PIN dialog but with its own report code, so each
        // dialog's cancel can be told apart.
        dismissAllDialog()
        fidoUSBAttachDialog.showAttach(
            state,
        ) {
            viewModel.error(
                AuthResult.AuthException(-3201, "{{DEFAULT}}", reportCode = -80060031)
            )
        }
    }

    /**
     * 显示碰一下认证方式对话框
     * @param state USBUpState
     */
    fun showWaitUSBUpDialog(state: FidoShellActivityViewModel.USBUpState) {
        dismissAllDialog()
        // Reuses the attach dialog instance in its user-presence mode, so the attach and presence
        // screens never show at the same time.
        fidoUSBAttachDialog.showUserPresence(
            state,
        ) {
            viewModel.error(
                AuthResult.AuthException(-3201, "{{DEFAULT}}", reportCode = -80060032)
            )
        }
    }

    /**
     * 显示选择认证方式对话框（设备内验证or插入碰一下）
     * @param enableDeviceAuth Boolean
     */
    fun showSelectAttachmentDialog(stage: AuthResult.AuthStage, enableDeviceAuth: Boolean) {
        dismissAllDialog()
        // The first callback passes its boolean straight to platform auth, the second starts the
        // cross-platform flow, and enableDeviceAuth is forwarded to the dialog.
        fidoSelectDialog.show(
            stage,
            { authed -> viewModel.startPlatformAuth(authed) },
            { viewModel.startCrossPlatformAuth() },
            {
                viewModel.error(
                    AuthResult.AuthException(-3201, "{{DEFAULT}}", reportCode = -80060030)
                )
            },
            enableDeviceAuth
        )
    }

    /**
     * 设备内认证中多certids的弹窗选择
     */
    fun showSelectFidoKeyDialog(
        fidoItems: List<RecommendItem>
    ) {
        // Called both when rendering SelectKeyState and from the USB selector in auth; cancelling
        // reports with this dialog's own code.
        dismissAllDialog()
        fidoSelectKeyDialog.show(fidoItems) {
            this@FidoShellActivity.viewModel.error(
                AuthResult.AuthException(-3201, "{{DEFAULT}}", reportCode = -80060034)
            )
        }
    }

    override fun isTransparentActivity(): Boolean {
        return true
    }

    override fun isDoAnimationWithDefault(): Boolean {
        return false
    }

    override fun onStop() {
        super.onStop()
        // Only when EnterTransitionCrashOptimizer holds a context and the device runs API 21 or
        // later is a pre-draw pass dispatched on stop; runCatching drops any exception from it.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                kotlin.runCatching {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                }
            }
        }
    }

    private fun dismissFoldingDialog(dialog: FidoSelectDialog) {
        // Dismisses the dialog and then notifies MultiMeetingDialogHelper. An exception from the
        // helper is sent to ErrorReporter instead of being rethrown, so dismissAllDialog still
        // goes on to the next dialog; the three overloads below do the same for their types.
        dialog.dismiss()
        try {
            MultiMeetingDialogHelper.onDialogDismiss(dialog)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    private fun dismissFoldingDialog(dialog: FidoUSBAttachDialog) {
        dialog.dismiss()
        try {
            MultiMeetingDialogHelper.onDialogDismiss(dialog)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    private fun dismissFoldingDialog(dialog: FidoUSBPinDialog) {
        dialog.dismiss()
        try {
            MultiMeetingDialogHelper.onDialogDismiss(dialog)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    private fun dismissFoldingDialog(dialog: FidoSelectKeyDialog) {
        dialog.dismiss()
        try {
            MultiMeetingDialogHelper.onDialogDismiss(dialog)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Declared inline with a crossinline action because the action is called inside the launched
     * coroutine's lambda. whenCreated runs the collect only while the lifecycle is at least
     * CREATED and suspends it below that, and lifecycleScope cancels it on destroy.
     */
    private inline fun <T> Flow<T>.collectWhenCreated(crossinline action: suspend (T) -> Unit) {
        lifecycleScope.launch {
            whenCreated {
                collect { value -> action(value) }
            }
        }
    }
}

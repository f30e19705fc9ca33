package com.ss.lark.android.passport.biz.feature.fido2

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.fido_sdk.api.UsbApi
import com.bytedance.fido_sdk.transports.usb.FidoUsbDevices
import com.ss.lark.android.passport.biz.feature.fido2.helper.PlatformAuthHelper
import com.ss.lark.android.passport.biz.feature.fido2.session.AuthResult
import com.ss.lark.android.passport.biz.feature.fido2.session.WebauthnAuthSession
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The FIDO page's steps: choose the authenticator (or the passkey), then the platform ceremony, or
 * the USB key's attach, permission, PIN and touch; an error ends the ceremony.
 */
class FidoShellActivityViewModel : ViewModel() {
    object Idle

    class SelectAuthState(private val stage: AuthResult.AuthStage, private val enableDeviceAuth: Boolean) {
        fun stage() = stage
        fun enableDeviceAuth() = enableDeviceAuth
    }

    class SelectKeyState(private val stage: AuthResult.AuthStage) {
        fun stage() = stage
    }

    class PlatformAuthing(private val session: AuthResult, private val stage: AuthResult.AuthStage, private val useDefaultApi: Boolean) {
        fun session() = session
        fun stage() = stage
        fun useDefaultApi() = useDefaultApi
    }

    /** Waiting for a USB key to be attached and allowed. */
    class USBAttachState(private val session: AuthResult, private val stage: AuthResult.AuthStage) {
        fun session() = session
        fun stage() = stage
    }

    class USBAuthing(private val attachState: USBAttachState, private val manager: UsbManager, private val device: UsbDevice) {
        fun attachState() = attachState
        fun manager() = manager
        fun device() = device
    }

    class USBPinState(val attachState: USBAttachState)

    class USBUpState(val attachState: USBAttachState)

    class ExceptionState(private val session: AuthResult, private val cause: Throwable) {
        fun session() = session
        fun cause() = cause
    }

    val state = MutableStateFlow<Any>(Idle)

    var useResidentKey = false
        private set

    private lateinit var session: AuthResult
    private lateinit var stage: AuthResult.AuthStage

    /** Takes the ceremony under way; false when there is none to serve. */
    fun init(config: FidoAuthReporter.Config?): Boolean {
        val session = config?.session ?: return false
        val stage = session.stage() ?: return false
        this.session = session
        this.stage = stage
        useResidentKey = stage is WebauthnAuthSession.Authing && stage.passkeyResidentKey()
        state.value = if (useResidentKey) {
            SelectKeyState(stage)
        } else {
            SelectAuthState(stage, PlatformAuthHelper(session.context(), stage.passkeyResidentKey()).isSupportCM())
        }
        return true
    }

    fun startPlatformAuth(useDefaultApi: Boolean) {
        state.value = PlatformAuthing(session, stage, useDefaultApi)
    }

    /** Waits up to ten seconds for a FIDO key, and as long again for the user's permission to use it. */
    fun startCrossPlatformAuth() {
        val attach = USBAttachState(session, stage)
        state.value = attach
        viewModelScope.launch {
            val context = session.context()
            val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager?
            if (manager == null) {
                error(AuthResult.AuthException.create("usbManager == null", -80060021))
                return@launch
            }
            var device: UsbDevice? = null
            for (i in 0 until 50) {
                device = manager.deviceList.values.firstOrNull { FidoUsbDevices.findFidoInterface(it) != null }
                if (device != null || state.value !== attach) break
                delay(200)
            }
            if (state.value !== attach) return@launch
            if (device == null) {
                error(AuthResult.AuthException.create("usb not found", -80060022))
                return@launch
            }
            if (!manager.hasPermission(device)) {
                manager.requestPermission(device, UsbPermission.intent(context))
                for (i in 0 until 50) {
                    if (manager.hasPermission(device)) break
                    delay(200)
                }
            }
            state.value = USBAuthing(attach, manager, device)
        }
    }

    fun error(exception: AuthResult.AuthException) {
        state.value = ExceptionState(session, exception)
    }

    fun waitPin(attach: USBAttachState) {
        state.value = USBPinState(attach)
    }

    fun waitUserPresence(attach: USBAttachState) {
        state.value = USBUpState(attach)
    }
}

/** The broadcast the system sends with the user's answer to a USB permission request. */
object UsbPermission {
    const val ACTION = "com.ss.lark.android.passport.fido.USB_PERMISSION"

    fun intent(context: Context): android.app.PendingIntent = android.app.PendingIntent.getBroadcast(
        context, 0, android.content.Intent(ACTION).setPackage(context.packageName), android.app.PendingIntent.FLAG_IMMUTABLE)
}

/** The USB key's ceremony: the key asks for its PIN (the PIN dialog answers through pinFlow), then a touch. */
suspend fun FidoShellActivity.usbAuth(
    state: FidoShellActivityViewModel.USBAttachState,
    device: UsbDevice,
    manager: UsbManager,
    onAuthExceptionState: (AuthResult, Throwable) -> Unit
) {
    val api = UsbApi(this, manager, device,
        pin = {
            pinFlow.value = ""
            viewModel.waitPin(state)
            pinFlow.first { it.isNotEmpty() }
        },
        userPresence = { viewModel.waitUserPresence(state) })
    try {
        auth(api, state.stage(), state.session())
    } catch (e: Exception) {
        onAuthExceptionState(state.session(), e)
    }
}

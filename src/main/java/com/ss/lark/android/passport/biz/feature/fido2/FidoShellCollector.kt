/*
 * Turns each authentication event from a flow into an action on the owning activity or its view
 * model. Depending on the event, it starts platform or cross-platform authentication, shows a
 * selection or waiting dialog, or reports an outcome and closes. For stage and state events it
 * chooses between on-device and USB authentication from server hints, credential transports and
 * what the device supports, and falls back to a choice dialog when both are possible. USB attach
 * handling and result reporting run in coroutines on the activity's lifecycle scope, so emit
 * returns without waiting for them. The collector keeps no state beyond the activity reference:
 * progress lives in the activity, its view model and the event objects.
 */
package com.ss.lark.android.passport.biz.feature.fido2

import android.hardware.usb.UsbDevice
import androidx.lifecycle.lifecycleScope
import com.bytedance.fido_sdk.transports.usb.FidoUsbDevices
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.utils.UIHelper
import com.ss.lark.android.passport.biz.feature.fido2.helper.PlatformAuthHelper
import com.ss.lark.android.passport.biz.feature.fido2.recommend.view.item.RecommendItem
import com.ss.lark.android.passport.biz.feature.fido2.result.AuthResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class FidoShellCollector(
        private val activity: FidoShellActivity
) : FlowCollector<AuthEvent.Event> {
    /**
     * Dispatches on the event subtype. Every branch ends in one call into the activity or view
     * model, or launches a coroutine that does so later.
     */
    override suspend fun emit(event: AuthEvent.Event) {
        when (event) {
            is AuthEvent.AuthStageEvent -> {
                // 服务端指定了 attachment 时直接按对应方式鉴权，否则让用户选择
                val attachment = event.authStage().options().hints()?.attachment()
                when {
                    attachment == "platform" -> {
                        activity.viewModel.startPlatformAuth(true)
                    }
                    attachment == "cross-platform" -> {
                        activity.viewModel.startCrossPlatformAuth()
                    }
                    else -> {
                        activity.showSelectAttachmentDialog(
                                event.authStage(),
                                PlatformAuthHelper(activity, event.authStage().authType()).isSupportCM()
                        )
                    }
                }
            }
            is AuthEvent.AuthState -> {
                // With resident keys the decision uses credentialsDesc, a list of transport
                // strings. Otherwise it uses the credential objects plus a lookup of credentials
                // stored on this device.
                if (activity.viewModel.useResidentKey) {
                    val fidoItemList = activity.getFidoItemList(event)

                    // 取有没有usb和有没有内部key
                    val usb = event.authState().options().credentialsDesc()?.contains("usb") == true
                    val internal = event.authState().options().credentialsDesc()?.any { it != "usb" } == true
                    val supportCM = PlatformAuthHelper(activity, event.authState().authType()).isSupportCM()

                    when {
                        // The dialog lists the activity's items first, then the system passkey
                        // entry when CM is supported, and the USB entry last.
                        internal && usb -> {
                            val oCMItem = RecommendItem.Entry(
                                    context = activity,
                                    title = UIUtils.getString(activity, R.string.Lark_Passport_AccountSecurity_SecurityKeys_SelectDevice_USBSecurityKeyTitle),
                                    description = UIUtils.getString(activity, R.string.Lark_Passport_AccountSecurity_SecurityKeys_SelectDevice_VerifyWithUSBSecurityKeyDesc),
                                    icon = R.drawable.icon_fido_usb_outlined,
                                    action = { _, _ -> activity.viewModel.startCrossPlatformAuth() }
                            )
                            activity.showSelectFidoKeyDialog(fidoItemList + sequence<RecommendItem> {
                                if (supportCM) {
                                    yield(
                                            RecommendItem.Entry(
                                                    context = activity,
                                                    title = UIHelper.getString(R.string.Lark_Passport_AccountSecurity_SecurityKeys_SysPasskey_Title),
                                                    description = UIHelper.getString(R.string.Lark_Passport_AccountSecurity_SecurityKeys_UseDevicePasskey_Desc),
                                                    icon = R.drawable.ic_passkey_cm,
                                                    action = { _, _ -> activity.viewModel.startPlatformAuth(true) }
                                            )
                                    )
                                }
                                yield(oCMItem)
                            })
                            return
                        }
                        // With only USB available, no dialog is shown and cross-platform auth
                        // starts at once.
                        usb -> {
                            activity.viewModel.startCrossPlatformAuth()
                            return
                        }
                        internal -> {
                            // Keys listed by the activity come first; CM support appends a system
                            // passkey entry after them.
                            if (fidoItemList.isNotEmpty()) {
                                if (supportCM) {
                                    activity.showSelectFidoKeyDialog(
                                            fidoItemList + RecommendItem.Entry(
                                                    context = activity,
                                                    title = UIHelper.getString(R.string.Lark_Passport_AccountSecurity_SecurityKeys_SysPasskey_Title),
                                                    description = UIHelper.getString(R.string.Lark_Passport_AccountSecurity_SecurityKeys_UseDevicePasskey_Desc),
                                                    icon = R.drawable.ic_passkey_cm,
                                                    action = { _, _ -> activity.viewModel.startPlatformAuth(true) }
                                            )
                                    )
                                } else {
                                    activity.showSelectFidoKeyDialog(fidoItemList)
                                }
                                return
                            }
                            // If there are no listed items but CM is supported, platform auth
                            // starts directly without a dialog.
                            if (supportCM) {
                                activity.viewModel.startPlatformAuth(true)
                                return
                            }

                            // No usable key on this device: report and close. Each fallback passes
                            // a different final code (-80060010, -80060011, -80060012), so the
                            // report shows which branch ended the flow.
                            FidoAuthReporter.report(event.challenge().token(), -4199, UIHelper.getString(R.string.Lark_Passport_AccountSecurityCenter_SecurityKey_CurrentDeviceNoSecurityKey_Desc), -80060010)
                            activity.finishWithElegance()
                        }
                        else -> {
                            FidoAuthReporter.report(event.challenge().token(), -4199, UIHelper.getString(R.string.Lark_Passport_AccountSecurityCenter_SecurityKey_CurrentDeviceNoSecurityKey_Desc), -80060011)
                            activity.finishWithElegance()
                        }
                    }
                }
                else {
                    // A null credentials list makes both flags false. A credential carrying both
                    // "usb" and another transport sets both flags.
                    val hasUSB =
                            (event.authState().options().credentials()?.firstOrNull { it.transports().contains("usb") } != null)
                    val hasInternal =
                            (event.authState().options().credentials()?.firstOrNull { it.transports().any { transport -> transport != "usb" } } != null)
                    val platformAuthHelper = PlatformAuthHelper(
                            activity,
                            event.authState().authType()
                    )
                    val supportCM = platformAuthHelper.isSupportCM()
                    // True only when a credential stored on this device, looked up from
                    // allowCredentials, has an id whose bytes equal some server credential id. A
                    // null credentials list makes every comparison false.
                    val supportFIDO = platformAuthHelper.fidoClient().getDeviceCredentials(event.authState().options().allowCredentials()).any {
                        event.authState().options().credentials()?.any { credential -> credential.id().contentEquals(it.id()) } == true
                    }
                    PassportLog.b(
                            "FidoShellActivity",
                            "hasUSB:$hasUSB,hasInternal:$hasInternal,supportCM:$supportCM,clientInternal:$supportFIDO"
                    )
                    when {
                        // A matching local credential takes priority. If USB is also offered, the
                        // dialog is shown with false; otherwise platform auth starts with false,
                        // the only platform start here that does not pass true.
                        supportFIDO -> {
                            if (hasUSB) {
                                activity.showSelectAttachmentDialog(event.authState(), false)
                            } else {
                                activity.viewModel.startPlatformAuth(false)
                            }
                        }
                        // USB without a local match shows the dialog only when an internal
                        // credential exists and CM is supported; otherwise it goes straight to
                        // USB.
                        hasUSB -> {
                            if (hasInternal && supportCM) {
                                activity.showSelectAttachmentDialog(event.authState(), true)
                            } else {
                                activity.viewModel.startCrossPlatformAuth()
                            }
                        }
                        // Without USB, platform auth starts only when an internal credential
                        // exists and CM is supported.
                        hasInternal && supportCM -> {
                            activity.viewModel.startPlatformAuth(true)
                        }
                        else -> {
                            FidoAuthReporter.report(event.challenge().token(), -4199, UIHelper.getString(R.string.Lark_Passport_AccountSecurityCenter_SecurityKey_CurrentDeviceNoSecurityKey_Desc), -80060012)
                            activity.finishWithElegance()
                        }
                    }
                }
            }
            is AuthEvent.PlatformAuthing -> {
                activity.startPlatformAuth(event)
            }
            is AuthEvent.USBAttachState -> {
                // Dialogs from earlier steps are closed before the USB flow shows its own.
                activity.dismissAllDialog()
                val usbUtils = UsbUtils(activity)
                activity.lifecycleScope.launch {
                    val usbManager = usbUtils.getUsbManager()
                    // Takes the first attached device that exposes a FIDO interface. The safe
                    // calls make device null when the manager is null, and that case is reported
                    // on the next lines.
                    var device: UsbDevice? = usbManager?.deviceList?.values?.firstOrNull {
                        FidoUsbDevices.findFidoInterface(it) != null
                    }
                    if (usbManager == null) {
                        activity.viewModel.error(AuthResult.Errors.create("usbManager == null", -80060021))
                        return@launch
                    }
                    // A device that is already attached and permitted skips the waiting dialog and
                    // polling entirely.
                    if (device != null && usbManager.hasPermission(device)) {
                        event.setDevice(device)
                        activity.startUSBAuth(event, usbManager, device)
                        return@launch
                    }
                    activity.showWaitUSBAttachDialog(event)
                    // Polls every 200 ms for at most 10 s, storing each scan result in the event;
                    // the loop stops once the event holds a device. For example, a key plugged in
                    // at 3.1 s is picked up on the scan near 3.2 s.
                    val t = System.currentTimeMillis()
                    while (event.device() == null) {
                        if (System.currentTimeMillis() - t >= 10_000) {
                            break
                        }
                        event.setDevice(
                                usbManager.deviceList.values.firstOrNull {
                                    FidoUsbDevices.findFidoInterface(it) != null
                                }
                        )
                        kotlinx.coroutines.delay(200)
                    }
                    // Re-read from the event, because the loop stores its result there rather than
                    // in the local variable.
                    device = event.device()
                    if (device == null) {
                        activity.viewModel.error(AuthResult.Errors.create("usb not found", -80060022))
                        return@launch
                    }
                    if (!usbManager.hasPermission(device)) {
                        // The permission answer is not received here; the loop below watches
                        // hasPermission instead.
                        usbManager.requestPermission(device, usbUtils.getPermissionIntent())
                    }

                    var t2 = System.currentTimeMillis()
                    // Waits up to 10 s for the grant in 200 ms steps. startUSBAuth is called after
                    // the loop whether or not permission arrived.
                    while (!usbManager.hasPermission(device)) {
                        if (System.currentTimeMillis() - t2 >= 10_000) {
                            break
                        }
                        kotlinx.coroutines.delay(200)
                    }
                    activity.startUSBAuth(event, usbManager, device)
                }
            }
            is AuthEvent.USBPinState -> {
                // The event is handed to the dialog so it can carry the PIN step forward.
                activity.showWaitUSBPinDialog(event)
            }
            is AuthEvent.USBUpState -> {
                // Shows the wait dialog for the USB up state, passing the event along as in the
                // PIN case.
                activity.showWaitUSBUpDialog(event)
            }

            // ViewState is matched by equality, not by type, and closes the activity with plain
            // finish and no report.
            AuthEvent.ViewState -> {
                activity.finish()
            }
            is AuthEvent.Finished -> {
                // result may be null, in which case a null token is reported. The activity is
                // closed only after reportResult returns within the same coroutine.
                activity.lifecycleScope.launch {
                    val result = event.result()
                    FidoAuthReporter.reportResult(result?.token(), event.reason())
                    activity.finishWithElegance()
                }
            }
        }
    }

}

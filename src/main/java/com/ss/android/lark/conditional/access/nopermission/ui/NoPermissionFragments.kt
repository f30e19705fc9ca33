package com.ss.android.lark.conditional.access.nopermission.ui

import android.os.Bundle
import android.view.View
import com.ss.android.lark.conditional.access.AccessServiceLocator
import com.ss.android.lark.conditional.access.device.ui.UserScopeDeviceDeclareActivity
import com.ss.android.lark.conditional.access.utils.NoPermissionType
import com.ss.android.lark.device.management.declare.ui.DeviceDeclareActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.security.compliance.infra.rx.io2Main

/** A page of the activity's event (such as the declaration page closing): the policy is asked again. */
fun NoPermissionFragment.handleEvent(event: String) = sendPing(event)

/** A no-permission page with its reason and, when primary is set, a button that acts on it. */
abstract class TextNoPermissionFragment(type: NoPermissionType, private val desc: Int, private val primary: Int = 0) :
    NoPermissionFragment(type) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.desc.setText(desc)
        viewBinding.btnPrimary.visibility = if (primary == 0) View.GONE else View.VISIBLE
        if (primary != 0) viewBinding.btnPrimary.setText(primary)
    }
}

class NetworkNoPermissionFragment : TextNoPermissionFragment(NoPermissionType.NETWORK, R.string.scs_no_permission_network)

class MFANoPermissionFragment : TextNoPermissionFragment(NoPermissionType.MFA, R.string.scs_no_permission_mfa)

class DeviceStateNoPermissionFragment : TextNoPermissionFragment(NoPermissionType.DEVICE_STATE, R.string.scs_no_permission_device)

class DeviceCredibilityNoPermissionFragment : TextNoPermissionFragment(NoPermissionType.DEVICE_CREDIBILITY, R.string.scs_device_credibility)

class DeviceOSNoPermissionFragment : TextNoPermissionFragment(NoPermissionType.DEVICE_OS, R.string.scs_device_os)

class DeviceTerminalNoPermissionFragment : TextNoPermissionFragment(NoPermissionType.DEVICE_TERMINAL, R.string.scs_device_terminal)

class UnknownNoPermissionFragment : TextNoPermissionFragment(NoPermissionType.UNKNOWN, R.string.scs_no_permission_unknown)

/** Declaring the device's ownership (the older declaration page, result 9999) may let it in. */
class DeviceOwnerNoPermissionFragment :
    TextNoPermissionFragment(NoPermissionType.DEVICE_OWNER, R.string.scs_no_permission_owner, R.string.scs_declare) {
    override fun onPrimaryClick() {
        activity?.let { UserScopeDeviceDeclareActivity.startWithRetry(it, true, SessionHelper.getSession(this)) }
    }
}

/** Declaring the device's ownership (the device management page, result 10000) may let it in. */
class DeviceOwnerNoPermissionV2Fragment :
    TextNoPermissionFragment(NoPermissionType.DEVICE_OWNER_V2, R.string.scs_no_permission_owner, R.string.scs_declare) {
    override fun onPrimaryClick() {
        activity?.let { DeviceDeclareActivity.startUi(it, SessionHelper.getSession(this), "", 10000) }
    }
}

/** Authenticating the device may let it in: a passed authentication asks the policy again. */
class DeviceAuthenticationNoPermissionFragment :
    TextNoPermissionFragment(NoPermissionType.DEVICE_AUTHENTICATION, R.string.scs_device_cert_desc, R.string.scs_device_cert_authenticate) {
    override fun onPrimaryClick() {
        AccessServiceLocator.instance.getDependency().getDeviceService().startDeviceAuthentication(null).io2Main()
            .subscribe({ passed -> if (passed) sendPing("device_authentication") }, {})
    }
}

/*
 * Shows the device-authorization success screen, whose view comes from the generated
 * DeviceAuthorizationSuccessBinding and whose single button reuses the back-icon path. Pressing
 * back or the button sends the whole task to the background, then runs the base class's own back
 * handling and logs. The user session is resolved from this fragment through SessionHelper.
 */
package com.ss.android.lark.device.management.authorization.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.device.management.databinding.DeviceAuthorizationSuccessBinding
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import dagger.hilt.android.dwarf.DwarfInjectPoint

@DwarfInjectPoint(parent = WebDeviceAuthorizationActivity::class)
class DeviceAuthorizationSuccessFragment : Hilt_DeviceAuthorizationSuccessFragment(), ActivityHost {
    override fun getLayoutRes() = R.color.bg_body

    //页面返回
    override fun onBackIconPressed() {
        // moveTaskToBack(true) hides the entire task, not just this activity, so the user lands on
        // whatever was in front before; it runs ahead of super so the task is already backgrounded
        // whatever the base handling does.
        requireActivity().moveTaskToBack(true)
        super.onBackIconPressed()
        ScsLogger.i(TAG, "onBackIconPressed")
    }

    private fun setupGotItButton() {
        // The button has no action of its own; it takes the same route as the back icon, so both
        // exits behave identically.
        binding.gotItButton.setOnClickListener {
            ScsLogger.i(TAG, "gotItButton click")
            onBackIconPressed()
        }
    }

    override fun provideUserSession(): UserSession {
        return SessionHelper.getUserSessionFrom(this)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DeviceAuthorizationSuccessBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScsLogger.i(TAG, "onViewCreated")
        // The listener is attached only after super.onViewCreated has run.
        setupGotItButton()
    }

    companion object {
        private const val TAG = "DeviceManagement_DeviceAuthorizationSuccessFragment"
    }
}

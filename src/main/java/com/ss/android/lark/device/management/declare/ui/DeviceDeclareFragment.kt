package com.ss.android.lark.device.management.declare.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.bytedance.lark.pb.security.v1.DeviceInfo
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.device.management.declare.vm.DeviceDeclareViewModel
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.convention.SessionHelper

/**
 * Declares who owns this device: the device's name, a choice of personal or company, and a
 * submit button. An accepted declaration opens the success page and closes this one.
 */
class DeviceDeclareFragment : BaseFragment() {
    private val viewModel: DeviceDeclareViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.device_declare_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = view.findViewById<TextView>(R.id.device_declare_name)
        val choice = view.findViewById<RadioGroup>(R.id.device_declare_ownership)
        viewModel.deviceInfoLiveData.observe(viewLifecycleOwner) { info ->
            val device = info?.second?.device_info
            name.text = device?.device_name ?: Build.MODEL
            when (device?.ownership) {
                DeviceInfo.Ownership.PERSONAL -> choice.check(R.id.device_declare_personal)
                DeviceInfo.Ownership.COMPANY -> choice.check(R.id.device_declare_company)
                else -> {}
            }
        }
        view.findViewById<View>(R.id.device_declare_submit).setOnClickListener {
            when (choice.checkedRadioButtonId) {
                R.id.device_declare_personal -> viewModel.applyDevice(DeviceInfo.Ownership.PERSONAL)
                R.id.device_declare_company -> viewModel.applyDevice(DeviceInfo.Ownership.COMPANY)
            }
        }
        viewModel.appliedLiveData.observe(viewLifecycleOwner) {
            DeviceAuthenticationSuccessActivity.start(requireActivity(), SessionHelper.getUserSession(this))
            finish()
        }
    }
}

package com.ss.android.lark.conditional.access.device.ui

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.conditional.access.device.viewmodel.DeviceDeclareViewModel
import com.ss.android.lark.conditional.access.network.service.ConditionalAccessNetDependency.DeviceOwnership
import com.ss.android.lark.kacrc.R

/**
 * Declares who owns this device: its name, personal or company, and submit. When the declaration
 * asks for a reason (feature gate), submit opens the reason page first. An accepted declaration
 * closes the page with RESULT_OK.
 */
class UserScopeDeviceDeclareFragment : BaseFragment() {
    private val viewModel: DeviceDeclareViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.device_declare_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = view.findViewById<TextView>(R.id.device_declare_name)
        val choice = view.findViewById<RadioGroup>(R.id.device_declare_ownership)
        viewModel.deviceInfoLiveData.observe(viewLifecycleOwner) { info ->
            name.text = info?.deviceName?.takeIf { it.isNotEmpty() } ?: Build.MODEL
            when (info?.ownership) {
                DeviceOwnership.Personal.value -> choice.check(R.id.device_declare_personal)
                DeviceOwnership.Company.value -> choice.check(R.id.device_declare_company)
            }
        }
        view.findViewById<View>(R.id.device_declare_submit).setOnClickListener {
            val ownership = when (choice.checkedRadioButtonId) {
                R.id.device_declare_personal -> DeviceOwnership.Personal.value
                R.id.device_declare_company -> DeviceOwnership.Company.value
                else -> return@setOnClickListener
            }
            if (viewModel.deviceApplyReasonEnable()) viewModel.launchReasonEditPage(ownership) else viewModel.applyDevice(ownership)
        }
        viewModel.applyDeviceLiveData.observe(viewLifecycleOwner) { applied ->
            if (applied != null) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
        viewModel.getDeviceInfo()
    }
}

/** The reason of a declaration; submit declares with the ownership chosen before. */
class UserScopeDeclareReasonEditFragment : BaseFragment() {
    private val viewModel: DeviceDeclareViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.scs_declare_reason_fragment, container, false)
        val reason = view.findViewById<EditText>(R.id.scs_declare_reason)
        reason.setText(viewModel.reason)
        view.findViewById<View>(R.id.scs_declare_reason_submit).setOnClickListener {
            viewModel.reason = reason.text.toString()
            viewModel.applyDevice(viewModel.ownership, viewModel.reason)
        }
        return view
    }
}

package com.ss.lark.android.passport.biz.feature.fido2.recommend.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.infra.base.architecture.BaseFragment2
import com.ss.lark.android.passport.biz.feature.fido2.recommend.viewmodel.GuideRegisterFidoViewModel
import com.ss.lark.android.passport.biz.utils.FlowUtils

/** The offer to add a security key: add one, or skip into the app; a failed registration shows its reason. */
class RegisterFidoFragment : BaseFragment2() {
    private val viewModel: GuideRegisterFidoViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fido_register, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.stepInfo?.title?.let { view.findViewById<TextView>(R.id.fido_register_title).text = it }
        val tip = view.findViewById<TextView>(R.id.fido_register_tip)
        viewModel.stepInfo?.subtitle?.let { tip.text = it }
        view.findViewById<View>(R.id.fido_register_add).setOnClickListener { viewModel.register(requireActivity()) }
        view.findViewById<View>(R.id.fido_register_skip).setOnClickListener { viewModel.enterApp() }
        FlowUtils.collect(viewLifecycleOwner, viewModel.registerError) { error -> if (error != null) tip.text = error }
    }
}

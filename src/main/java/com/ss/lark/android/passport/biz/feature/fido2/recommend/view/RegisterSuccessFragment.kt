package com.ss.lark.android.passport.biz.feature.fido2.recommend.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.infra.base.architecture.BaseFragment2
import com.ss.lark.android.passport.biz.feature.fido2.recommend.viewmodel.GuideRegisterFidoViewModel

/** The key is added: on into the app. */
class RegisterSuccessFragment : BaseFragment2() {
    private val viewModel: GuideRegisterFidoViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fido_register_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.fido_register_enter).setOnClickListener { viewModel.enterApp() }
    }
}

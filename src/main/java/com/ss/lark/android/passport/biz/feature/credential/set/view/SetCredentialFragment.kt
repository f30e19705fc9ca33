package com.ss.lark.android.passport.biz.feature.credential.set.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.infra.base.router.RouterScene
import com.ss.lark.android.passport.biz.feature.credential.set.viewmodel.SetCredentialViewModel

/** The new password, typed twice; when both match it is set, then the next step opens (or the page closes). */
class SetCredentialFragment : Fragment() {
    private val viewModel: SetCredentialViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_set_credential, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val step = viewModel.params.stepInfo
        view.findViewById<TextView>(R.id.set_credential_title).text = step.title.orEmpty()
        val tip = view.findViewById<TextView>(R.id.set_credential_tip)
        tip.text = step.subtitle.orEmpty()
        view.findViewById<View>(R.id.set_credential_next).setOnClickListener {
            val first = view.findViewById<EditText>(R.id.set_credential_input).text.toString()
            val second = view.findViewById<EditText>(R.id.set_credential_confirm).text.toString()
            when {
                first.isEmpty() -> tip.setText(R.string.app_b_credential_empty)
                first != second -> tip.setText(R.string.app_b_credential_mismatch)
                else -> viewModel.submit(first)
            }
        }
        viewModel.result.observe(viewLifecycleOwner) { result ->
            val activity = requireActivity()
            when {
                result.error != null -> tip.text = result.error
                result.next?.nextStep.isNullOrEmpty() -> activity.finish()
                else -> RouterHelper.navigate(activity, result.next!!, RouterScene.ALL.value, viewModel.params.uniContext, viewModel.params.bizFlow)
            }
        }
    }
}

package com.ss.lark.android.passport.biz.feature.verifylist.view

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.infra.base.router.RouterScene
import com.ss.lark.android.passport.biz.feature.fido2.session.WebauthnAuthSession
import com.ss.lark.android.passport.biz.feature.verifylist.VerifyListActivity
import com.ss.lark.android.passport.biz.feature.verifylist.viewmodel.VerifyViewModel
import com.ss.lark.android.passport.biz.utils.FlowUtils

/**
 * A method's page of the verify list (code, one-time password, password or security key): the method's name,
 * the input, "next", and the switch to another method when the step allows it. A verified step
 * opens the server's next step, or closes the list when there is none.
 */
class VerifyMethodFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_verify_method, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navController = NavHostFragment.findNavController(this)
        val activity = requireActivity() as VerifyListActivity
        val repo = activity.repo
        val viewModel = activity.viewModel
        val method = repo.getCurrentMethod()
        view.findViewById<TextView>(R.id.verify_method_title).text = method?.title
        val tip = view.findViewById<TextView>(R.id.verify_method_tip)
        tip.text = method?.desc
        val input = view.findViewById<EditText>(R.id.verify_method_input)
        val page = navController.currentDestination?.id
        if (page == R.id.verify_password_page) {
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // A security key is used instead of a typed code.
        if (page == R.id.verify_fido_page) input.visibility = View.GONE
        val switch = view.findViewById<View>(R.id.verify_method_switch)
        switch.visibility = if (repo.isSwitchButtonEnable()) View.VISIBLE else View.GONE
        switch.setOnClickListener { viewModel.reduce(VerifyViewModel.VerifyAction.ShowSwitchDialogAction) }
        view.findViewById<View>(R.id.verify_method_next).setOnClickListener {
            val code = input.text.toString().trim()
            if (page == R.id.verify_fido_page) {
                WebauthnAuthSession(activity, false, repo.bizFlow) { next, error ->
                    viewModel.eventState.tryEmit(VerifyViewModel.VerifyViewEvent.VerifyResultEvent(next, error?.message))
                }.begin()
            } else if (code.isEmpty()) {
                tip.setText(R.string.app_b_verify_empty)
            } else {
                viewModel.reduce(VerifyViewModel.VerifyAction.SubmitAction(code))
            }
        }
        FlowUtils.collectEvent(viewLifecycleOwner, viewModel.eventState) { event ->
            when (event) {
                is VerifyViewModel.VerifyViewEvent.NavigateEvent -> if (event.destinationId != -1) {
                    navController.navigate(event.destinationId, null,
                        NavOptions.Builder().setPopUpTo(navController.currentDestination!!.id, true).build())
                }
                is VerifyViewModel.VerifyViewEvent.VerifyResultEvent -> when {
                    event.error != null -> tip.text = event.error
                    event.next?.nextStep.isNullOrEmpty() -> activity.finish()
                    else -> RouterHelper.navigate(activity, event.next!!, RouterScene.ALL.value,
                        repo.uniContext, repo.bizFlow)
                }
                else -> Unit
            }
        }
    }
}

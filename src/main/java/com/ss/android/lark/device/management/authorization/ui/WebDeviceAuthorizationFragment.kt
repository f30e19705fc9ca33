package com.ss.android.lark.device.management.authorization.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.security.v1.AuthorizeWebDeviceRequest
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.sdk.SdkSender

/**
 * Asks whether a web login (its nonce and the site it came from) may use this device's
 * authorization. Authorizing tells the server and shows the success page; cancelling closes.
 */
class WebDeviceAuthorizationFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.web_device_authorization_fragment, container, false)
        val nonce = arguments?.getString("nonce").orEmpty()
        val referer = arguments?.getString("referer").orEmpty()
        view.findViewById<TextView>(R.id.web_device_authorization_referer).text = referer
        view.findViewById<View>(R.id.web_device_authorization_cancel).setOnClickListener { finish() }
        view.findViewById<View>(R.id.web_device_authorization_confirm).setOnClickListener {
            SdkSender.sendPassThroughRequest(Command.SET_WEB_DEVICE_AUTHORIZATION,
                AuthorizeWebDeviceRequest.Builder().nonce(nonce).referer(referer),
                UIGetDataCallback(object : IGetDataCallback<Boolean> {
                    override fun onSuccess(data: Boolean) = showSuccess()
                    override fun onError(err: ErrorResult) = UDToast.show(requireContext(), R.string.Lark_Conditions_SystemError_Error)
                })) { true }
        }
        return view
    }

    private fun showSuccess() {
        val success = DeviceAuthorizationSuccessFragment()
        success.arguments = Bundle().apply { SessionHelper.putUserSession(this, SessionHelper.getUserSession(this@WebDeviceAuthorizationFragment)) }
        parentFragmentManager.beginTransaction().replace(android.R.id.content, success).commitNowAllowingStateLoss()
    }
}

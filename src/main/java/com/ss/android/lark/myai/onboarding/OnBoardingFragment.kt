package com.ss.android.lark.myai.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.pb.myai.PutMyAIProfileRequest
import com.ss.android.lark.sdk.SdkSender

/**
 * Meets the assistant: the user names it and starts. The name is kept by the client core; the
 * page then closes with the onboarding completed, or failed when the name could not be kept.
 */
class OnBoardingFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.my_ai_onboarding_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = view.findViewById<EditText>(R.id.my_ai_onboarding_name)
        view.findViewById<View>(R.id.my_ai_onboarding_start).setOnClickListener {
            val text = name.text.toString().trim()
            if (text.isEmpty()) return@setOnClickListener
            SdkSender.sendPassThroughRequest(Command.PUT_MY_AI_PROFILE, PutMyAIProfileRequest.Builder().name(text),
                UIGetDataCallback(object : IGetDataCallback<Boolean> {
                    override fun onSuccess(data: Boolean) = close(OnBoardingResult.Completed(LOCATION))
                    override fun onError(err: ErrorResult) = close(OnBoardingResult.Failed(LOCATION))
                })) { true }
        }
    }

    private fun close(result: OnBoardingResult) {
        val activity = activity as? MyAIOnBoardingActivity ?: return
        activity.updateResult(result)
        activity.finish()
    }

    private companion object {
        const val LOCATION = "name_step"
    }
}

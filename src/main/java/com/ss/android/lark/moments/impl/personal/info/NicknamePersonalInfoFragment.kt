package com.ss.android.lark.moments.impl.personal.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.moments.v1.GetNicknameProfileRequest
import com.bytedance.lark.pb.moments.v1.GetNicknameProfileResponse
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.sdk.SdkSender

/** An anonymous nickname's profile: its signature, posts and reactions, from the client core. */
class NicknamePersonalInfoFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.moments_nickname_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val request = GetNicknameProfileRequest.Builder().user_id(arguments?.getString(KEY_UID))
        SdkSender.sendPassThroughRequest(Command.GET_MOMENTS_NICKNAME_PROFILE, request, object : UIGetDataCallback<GetNicknameProfileResponse>() {
            override fun onSuccessed(data: GetNicknameProfileResponse?) {
                val root = getView() ?: return
                root.findViewById<TextView>(R.id.moments_nickname_signature).text = data?.signature
                root.findViewById<TextView>(R.id.moments_nickname_counts).text =
                    getString(R.string.Moments_NicknameProfilePage_Counts, data?.post_count ?: 0, data?.reaction_count ?: 0)
            }
        }) { bytes -> GetNicknameProfileResponse.ADAPTER.decode(bytes) }
    }

    companion object {
        private const val KEY_UID = "user_id"

        @JvmStatic
        fun newInstance(uid: String): NicknamePersonalInfoFragment = NicknamePersonalInfoFragment().apply {
            arguments = Bundle().apply { putString(KEY_UID, uid) }
        }
    }
}

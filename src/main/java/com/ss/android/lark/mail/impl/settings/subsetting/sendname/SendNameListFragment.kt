package com.ss.android.lark.mail.impl.settings.subsetting.sendname

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity
import com.ss.android.lark.utils.UIHelper

/** The account's addresses with their sender names; a tap opens the name's editor. */
class SendNameListFragment : Fragment() {
    private val viewModel: SendNameViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL; id = R.id.send_name_list }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val services = (requireActivity() as BaseMailFragmentActivity).mailUserServiceCollections
        val list = view as LinearLayout
        services.getAccountManager().getAccountLiveData().observe(viewLifecycleOwner) { data ->
            list.removeAllViews()
            val account = data.findAccount(viewModel.accountIdLD.value) ?: return@observe
            for (senderName in viewModel.senderNames(account)) {
                list.addView(TextView(list.context).apply {
                    text = "${senderName.name} <${senderName.address}>"
                    setTextColor(UIHelper.getColor(R.color.text_title))
                    val padding = UIHelper.dp2px(16f)
                    setPadding(padding, padding, padding, padding)
                    setBackgroundColor(UIHelper.getColor(R.color.bg_body))
                    setOnClickListener {
                        viewModel.editMameFragmentLD.value = SendNameState.Edit(senderName.address ?: "", senderName.name ?: "")
                    }
                })
            }
        }
    }
}

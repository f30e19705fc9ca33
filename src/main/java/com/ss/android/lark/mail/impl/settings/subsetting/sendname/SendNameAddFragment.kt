package com.ss.android.lark.mail.impl.settings.subsetting.sendname

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.impl.utils.ResourceUtils
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity
import com.ss.android.lark.utils.UIHelper

/** Edits the sender name of one address: 1 to 200 characters once trimmed. */
class SendNameAddFragment : Fragment() {
    private val viewModel: SendNameViewModel by activityViewModels()
    private var address = ""
    private lateinit var nameEdit: EditText
    private lateinit var errorTip: TextView
    private lateinit var saveButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = UIHelper.dp2px(16f)
        nameEdit = EditText(context).apply { id = R.id.send_name_edit }
        errorTip = TextView(context).apply { setTextColor(UIHelper.getColor(R.color.function_danger_content_default)) }
        saveButton = Button(context).apply {
            id = R.id.send_name_save
            setText(R.string.Mail_ThirdClient_SaveMobile)
            setOnClickListener {
                val services = (requireActivity() as BaseMailFragmentActivity).mailUserServiceCollections
                viewModel.saveName(services, address, nameEdit.text.toString().trim())
            }
        }
        nameEdit.doAfterTextChanged { validate() }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(UIHelper.getColor(R.color.bg_base))
            isClickable = true
            addView(nameEdit)
            addView(errorTip)
            addView(saveButton)
        }
    }

    fun updateState(state: SendNameState) {
        if (state !is SendNameState.Edit || view == null) return
        address = state.address
        nameEdit.setText(state.name)
    }

    private fun validate() {
        val length = nameEdit.text.toString().trim().length
        errorTip.text = when {
            length == 0 -> UIHelper.getString(R.string.Mail_ManageSenders_NameEmpty_Error)
            length > MAX_LENGTH -> ResourceUtils.getString(R.string.Mail_ManageSenders_NameTooLong_Error, "num", MAX_LENGTH)
            else -> ""
        }
        saveButton.isEnabled = length in 1..MAX_LENGTH
    }

    private companion object {
        const val MAX_LENGTH = 200
    }
}

package com.ss.lark.android.passport.biz.feature.logupload

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.infra.base.architecture.PassportBaseFragment
import com.ss.lark.android.passport.biz.utils.flowCollect

/**
 * The log upload form: the upload code support gave, the upload button, and the upload's progress
 * or failure; a wrong code marks the field.
 */
class LogUploadFragment : PassportBaseFragment() {
    private val viewModel: LogUploadViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_log_upload, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val input = view.findViewById<EditText>(R.id.log_upload_code)
        val state = view.findViewById<TextView>(R.id.log_upload_state)
        val upload = view.findViewById<View>(R.id.log_upload_button)
        input.setText(viewModel.contentFlow.value)
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = viewModel.upDateContent(s.toString())
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        upload.setOnClickListener { viewModel.beginUploadLog() }
        viewLifecycleOwner.flowCollect(viewModel.editBg) { normal ->
            input.setBackgroundResource(if (normal) R.drawable.bg_apply_permission_input else R.drawable.bg_apply_permission_input_beyond)
        }
        viewLifecycleOwner.flowCollect(viewModel.stateFlow) {
            val uploading = it is LogUploadViewModel.UploadState.UpLoading
            viewModel.upDateUIUploading(uploading)
            upload.isEnabled = !uploading
            state.text = when (it) {
                is LogUploadViewModel.UploadState.UpLoading -> getString(R.string.app_b_log_uploading, it.progress)
                is LogUploadViewModel.UploadState.Fail -> getString(R.string.app_b_log_upload_failed)
                else -> ""
            }
        }
    }
}

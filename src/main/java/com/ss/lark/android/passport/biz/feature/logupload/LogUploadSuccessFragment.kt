/*
 * Shows the screen reached after a successful log upload and logs when its view is created. Both
 * the close and confirm buttons call finish, so the two buttons lead to the same result.
 */
package com.ss.lark.android.passport.biz.feature.logupload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.base.architecture.PassportBaseFragment
import com.ss.lark.android.passport.biz.databinding.LogUploadSuccessBinding

class LogUploadSuccessFragment : PassportBaseFragment() {
    companion object {
        private const val TAG = "LogUploadSuccessFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        PassportLog.info(TAG, "log upload success!")
        // The binding is inflated without a parent container, and the listeners are attached
        // before the root view is returned.
        val root = LogUploadSuccessBinding.inflate(inflater).apply {
            bindClickListeners(this)
        }.root
        return root
    }

    private fun bindClickListeners(binding: LogUploadSuccessBinding) {
        binding.closeButton.setOnClickListener {
            finish()
        }
        binding.confirmButton.setOnClickListener {
            finish()
        }
    }
}

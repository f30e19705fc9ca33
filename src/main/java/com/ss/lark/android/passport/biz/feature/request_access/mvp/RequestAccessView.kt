package com.ss.lark.android.passport.biz.feature.request_access.mvp

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.lark.android.passport.biz.base.ui.CommonUiContainer

/** The access-request form: the application, its approver, the reason and the submit button. */
class RequestAccessView(private val activity: Activity, private val container: CommonUiContainer) : RequestAccessContract.View2 {
    private var listener: RequestAccessContract.View2.ViewListener? = null
    private val submit: TextView get() = container.findViewById(R.id.request_access_submit)

    override fun create() {
        submit.setOnClickListener {
            val reason = container.findViewById<EditText>(R.id.request_access_reason).text.toString().trim()
            submit.isEnabled = false
            listener?.onSubmitReason(reason)
        }
    }

    override fun destroy() {
        listener = null
    }

    override fun setDelegate(delegate: RequestAccessContract.View2.ViewListener?) {
        listener = delegate
    }

    override fun showStepInfo(stepInfo: RequestAccessStepInfo?) {
        container.findViewById<TextView>(R.id.request_access_title).text = stepInfo?.title.orEmpty()
        container.findViewById<TextView>(R.id.request_access_app).text = stepInfo?.appInfo?.firstOrNull()?.appName.orEmpty()
        val approver = container.findViewById<TextView>(R.id.request_access_approver)
        val user = stepInfo?.approvalUsers?.firstOrNull()
        approver.text = user?.name.orEmpty()
        approver.setOnClickListener { user?.let { listener?.onProfileClick(it.userId) } }
    }

    override fun onApplyFinished() {
        if (!activity.isFinishing) submit.isEnabled = true
    }
}

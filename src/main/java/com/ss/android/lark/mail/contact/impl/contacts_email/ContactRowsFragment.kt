package com.ss.android.lark.mail.contact.impl.contacts_email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.UIHelper

/** A contacts page: a title and one row a line, read again each time the page resumes. */
abstract class ContactRowsFragment : BaseFragment() {
    class Row(val text: String, val onClick: (() -> Unit)? = null)

    protected abstract fun title(): String

    protected abstract fun rows(): List<Row>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            setBackgroundColor(UIHelper.getColor(R.color.bg_base))
            addView(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; id = R.id.mail_contact_rows })
        }

    override fun onResume() {
        super.onResume()
        val list = findViewCached(R.id.mail_contact_rows) as? LinearLayout ?: return
        list.removeAllViews()
        val padding = UIHelper.dp2px(16f)
        list.addView(TextView(list.context).apply {
            text = title()
            textSize = 17f
            setPadding(padding, padding, padding, padding)
        })
        for (row in rows()) {
            list.addView(TextView(list.context).apply {
                text = row.text
                setTextColor(UIHelper.getColor(R.color.text_title))
                setBackgroundColor(UIHelper.getColor(R.color.bg_body))
                setPadding(padding, padding, padding, padding)
                row.onClick?.let { click -> setOnClickListener { click() } }
            })
        }
    }
}

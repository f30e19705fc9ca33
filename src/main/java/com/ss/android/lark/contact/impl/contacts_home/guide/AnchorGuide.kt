package com.ss.android.lark.contact.impl.contacts_home.guide

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.GuideUtils

/** A bubble below the anchor that tells what it does; a tap on it closes it. */
object AnchorGuide {
    fun show(activity: Activity, anchorView: View, listener: View.OnClickListener?) {
        val text = TextView(activity)
        val pad = (12 * activity.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        text.setTextColor(Color.WHITE)
        text.setBackgroundColor(activity.getColor(R.color.app_b_link))
        text.setText(R.string.app_b_contact_guide)
        val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        text.setOnClickListener {
            GuideUtils.dismiss()
            listener?.onClick(it)
        }
        GuideUtils.show(popup) { popup.showAsDropDown(anchorView) }
    }
}

package com.bytedance.ee.bear.share.export

import android.content.Context
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import com.bytedance.ee.bear.bizwidget.shareview.ShareItemModel

/** The share panel as its delegate drives it. */
interface ShareHost {
    fun requireContext(): Context

    fun requireActivity(): FragmentActivity

    fun setShareTitle(title: String)

    fun setShareDescription(description: String)

    /** The panel's own items, as initShareItems gave them (without what the delegate adds to a showing). */
    fun getShareItems(): List<ShareItemModel>

    fun initShareItems(items: List<ShareItemModel>)

    /** Shows these items. */
    fun setShareItems(items: List<ShareItemModel>)

    fun showLoading(show: Boolean)

    /** The "anyone with the link" switch; the listener hears the user turn it. */
    fun setShareSwitch(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener?)
}

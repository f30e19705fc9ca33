/*
 * Builds one selectable preview row for the settings choice of attachment placement. Construction
 * inflates the layout into the row, reads the XML location attribute to choose the above or below
 * preview and label, and fills in sample name and address text. Its Checkable state is mirrored
 * onto the inner checkbox, and child views are looked up through a cache keyed by id.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.attachmentlocation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.norriren.component.universe_design.checkbox.UDCheckBox
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.impl.utils.ResourceUtils
import com.ss.android.lark.mail.impl.utils.VisibilityUtils
import com.ss.android.lark.utils.UIHelper

class AttachmentLocationSetItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), Checkable {
    /**
     * Starts false; the inner checkbox is touched only when this value changes.
     */
    private var checked = false
    val viewCache = mutableMapOf<Int, View>()

    init {
        inflateView(
            LayoutInflater.from(context),
            R.layout.mail_setting_attachment_location_set_item,
            this
        )

        // Index 0 is the location attribute. Absent or null attrs give 0, which takes the below
        // branch of setLocation.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.location))
        val location = typedArray.getInt(0, 0)
        setLocation(location)
        typedArray.recycle()

        (findCachedView(R.id.name) as TextView).text =
                ResourceUtils.getString(R.string.Mail_SettingsMobile_AttachmentView_UserName, "userName", "Sample User")

        (findCachedView(R.id.address) as TextView).text =
                ResourceUtils.getString(R.string.Mail_SettingsMobile_AttachmentView_EmailAddress, "emailAddress", "sample.user@mail.example")
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        setChecked(!checked)
    }

    override fun setChecked(checked: Boolean) {
        // Skips the checkbox update when the state is unchanged, so a first setChecked(false)
        // leaves the checkbox as it was inflated.
        if (this.checked != checked) {
            this.checked = checked
            (findCachedView(R.id.checkBox) as UDCheckBox).setChecked(this.checked)
        }
    }

    fun setLocation(location: Int) {
        // Only 1 means above: it sets the above label and shows fileListAbove. 0, 2 or any other
        // value shows fileListBelow.
        if (location == 1) {
            (findCachedView(R.id.titleView) as TextView).text = UIHelper.getString(R.string.Mail_SettingsMobile_AttachmentPlacement_Above_Checkbox)
            VisibilityUtils.setVisible(findCachedView(R.id.fileListAbove)!!, true)
            VisibilityUtils.setVisible(findCachedView(R.id.fileListBelow)!!, false)

        } else {
            (findCachedView(R.id.titleView) as TextView).text = UIHelper.getString(R.string.Mail_SettingsMobile_AttachmentPlacement_Below_Checkbox)
            VisibilityUtils.setVisible(findCachedView(R.id.fileListAbove)!!, false)
            VisibilityUtils.setVisible(findCachedView(R.id.fileListBelow)!!, true)

        }
    }

    /**
     * Caches only views that were found. A missing id is searched again on each call and yields
     * null, which the casts and !! at call sites would turn into an exception.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object {
        // Inflates the layout and reports the inflation start time to the lancet hook.
        @JvmStatic
        fun inflateView(inflater: LayoutInflater, resource: Int, root: ViewGroup?): View {
            val startTime = System.currentTimeMillis()
            // A non-null root makes inflate attach the layout here and return root itself.
            val view = inflater.inflate(resource, root)
            LancetHook.onInflate(startTime, resource, view, inflater)
            return view
        }
    }
}

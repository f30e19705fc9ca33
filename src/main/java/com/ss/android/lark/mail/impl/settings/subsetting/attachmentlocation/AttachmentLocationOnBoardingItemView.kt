/*
 * Builds one selectable preview card for the onboarding choice of attachment placement.
 * Construction inflates the layout into the card, reads the XML location attribute to pick the
 * above or below preview, and fills in sample name and address text. Checkable state changes
 * restyle the border, the label tint and colors, and the option tag together, and only when the
 * state flips. Child lookups go through findCachedView, so restyling reuses views that were
 * already found.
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
import androidx.appcompat.content.res.AppCompatResources
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.impl.utils.ResourceUtils
import com.ss.android.lark.mail.impl.utils.VisibilityUtils
import com.ss.android.lark.utils.UIHelper

class AttachmentLocationOnBoardingItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), Checkable {
    /**
     * Starts false, so a first setChecked(false) does nothing and the card keeps the styling it
     * was inflated with.
     */
    private var checked = false
    /**
     * Maps an id to its child view; findCachedView fills it lazily, and nothing in this class
     * removes entries.
     */
    val viewCache = mutableMapOf<Int, View>()

    init {
        inflateView(
            LayoutInflater.from(context),
            R.layout.mail_setting_attachment_location_on_boarding_item,
            this
        )

        // Only the location attribute is requested, so it sits at index 0. Absent or null attrs
        // give 0, which selects the below preview.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.location))
        val location = typedArray.getInt(0, 0)
        setLocation(location)
        // Recycled after the single read, so the typed array must not be used past this point.
        typedArray.recycle()

        (findCachedView(R.id.name) as TextView).text =
                ResourceUtils.getString(R.string.Mail_SettingsMobile_AttachmentView_UserName, "userName", "Sample User")

        (findCachedView(R.id.address) as TextView).text =
                ResourceUtils.getString(R.string.Mail_SettingsMobile_AttachmentView_EmailAddress, "emailAddress", "sample.user@mail.example")
    }


    /**
     * Makes the option tag visible; nothing in this class hides it again.
     */
    fun showOptionText() {
        (findCachedView(R.id.textOption) as TextView).visibility = View.VISIBLE
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        setChecked(!checked)
    }

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked

            // The selected state uses the highlighted border, the primary tint and white text. The
            // else branch restores the plain border, the overlay tint and muted colors.
            if (this.checked) {
                (findCachedView(R.id.itemRoot) as FrameLayout).setBackgroundResource(R.drawable.mail_attachment_location_border_selected_radius_6)
                findCachedView(R.id.textFrame)!!.backgroundTintList = AppCompatResources.getColorStateList(context, R.color.primary_pri_500)
                (findCachedView(R.id.textSelect) as TextView).setTextColor(UIHelper.getColor(R.color.static_white))
                (findCachedView(R.id.textOption) as TextView).background = UIHelper.getDrawable(R.drawable.mail_current_view_tag_bg_selected)
                (findCachedView(R.id.textOption) as TextView).setTextColor(UIHelper.getColor(R.color.static_white))

            } else {
                (findCachedView(R.id.itemRoot) as FrameLayout).setBackgroundResource(R.drawable.mail_attachment_location_border_radius_6)
                findCachedView(R.id.textFrame)!!.backgroundTintList = AppCompatResources.getColorStateList(context, R.color.bg_body_overlay)
                (findCachedView(R.id.textSelect) as TextView).setTextColor(context.resources.getColor(R.color.text_placeholder))
                (findCachedView(R.id.textOption) as TextView).background = UIHelper.getDrawable(R.drawable.mail_current_view_tag_bg)
                (findCachedView(R.id.textOption) as TextView).setTextColor(UIHelper.getColor(R.color.udtoken_tag_neutral_text_normal))

            }
        }
    }

    fun setLocation(location: Int) {
        // Only 1 selects the above label and file list; 0, 2 or any other value shows the below
        // ones.
        if (location == 1) {
            (findCachedView(R.id.textSelect) as TextView).text = UIHelper.getString(R.string.Mail_SettingsMobile_AttachmentPlacement_Above_Checkbox)
            VisibilityUtils.setVisible(findCachedView(R.id.fileListAbove)!!, true)
            VisibilityUtils.setVisible(findCachedView(R.id.fileListBelow)!!, false)

        } else {
            (findCachedView(R.id.textSelect) as TextView).text = UIHelper.getString(R.string.Mail_SettingsMobile_AttachmentPlacement_Below_Checkbox)
            VisibilityUtils.setVisible(findCachedView(R.id.fileListAbove)!!, false)
            VisibilityUtils.setVisible(findCachedView(R.id.fileListBelow)!!, true)

        }
    }

    /**
     * Returns the cached child or searches the tree. Only hits are cached, so a missing id is
     * searched again on every call and returns null, which the casts and !! at call sites would
     * turn into an exception.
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
            // With a non-null root, inflate attaches the layout to root and returns root itself.
            val view = inflater.inflate(resource, root)
            LancetHook.onInflate(startTime, resource, view, inflater)
            return view
        }
    }
}

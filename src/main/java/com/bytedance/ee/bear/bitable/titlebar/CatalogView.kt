/*
 * Draws a title-bar catalog entry from a BitableCatalogModel: a table name and a view name split
 * by a divider, an icon, a badge and a trailing divider. setCatalog fills the texts and decides
 * which of the two name views takes the spare width. It does this by measuring the view name text
 * against the width left after a fixed table-name cap and a reserved margin. catalogWidth is
 * shared state between onMeasure and setCatalog, so each call uses the width from the last measure
 * pass. The icon comes either from a URL through Glide or from a local resource. Clicks reach
 * callers only through the wrapper view registered in setCatalogClickListener.
 */
package com.bytedance.ee.bear.bitable.titlebar

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.ee.bear.bitable.panel.EPanelItemIcon
import com.bytedance.ee.util.ui.UiUtils
import com.norriren.component.universe_design.badge.UDBadgeView
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.ui.util.UIResourceHelper

class CatalogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Until the first onMeasure this uses 80% of the screen width; for example, a 1080 px wide
     * screen gives 864.
     */
    private var catalogWidth = (Resources.getSystem().displayMetrics.widthPixels * 0.8).toFloat()
    /**
     * Because a non-null parent is passed, the layout is attached to this FrameLayout and the
     * returned root is this view itself.
     */
    private val root = inflateLogged(
        LayoutInflater.from(context),
        R.layout.bitable_catalog_bar_layout,
        this
    )
    private val tableNameView = root.findViewById<TextView>(R.id.table_name)
    private val viewNameView = root.findViewById<TextView>(R.id.view_name)
    private val viewIcon = root.findViewById<ImageView>(R.id.view_icon)
    private val divider: View = root.findViewById(R.id.divider)
    private val badge: UDBadgeView = root.findViewById(R.id.badge)
    private val catalogWrapper: View = root.findViewById(R.id.catalog_wrapper)
    private val catalogDivider: View = root.findViewById(R.id.catalog_divider)

    /**
     * The view name takes the remaining width, while the table name shrinks to its content, capped
     * at 50 dp.
     */
    private fun applyViewNameLayout() {
        setViewWeight(viewNameView, 1)
        tableNameView.maxWidth = tableNameMaxWidth
        setViewWeight(tableNameView, 0)
    }

    /**
     * The table name takes the remaining width with no cap, while the view name only wraps its
     * content.
     */
    private fun applyTableNameLayout() {
        setViewWeight(tableNameView, 1)
        tableNameView.maxWidth = Int.MAX_VALUE
        setViewWeight(viewNameView, 0)
    }

    private fun setTableNameViewVisible(visible: Boolean) {
        tableNameView.visibility = if (visible) View.VISIBLE else View.GONE
        divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * An invalid model leaves every child as the last valid call set it.
     */
    fun setCatalog(model: BitableCatalogModel) {
        // do nothing if catalog isn't valid
        if (!model.isValid()) return

        if (!TextUtils.isEmpty(model.tableName) && !TextUtils.isEmpty(model.viewName)) {
            setTableNameViewVisible(true)
            tableNameView.text = model.tableName
            viewNameView.text = model.viewName
            badge.visibility = if (model.needShowBadge) View.VISIBLE else View.GONE

            // Worked example at density 3: the caps are 150 px and 297 px, so with catalogWidth
            // 864 the view name gets 417 px. A name measuring 417 px or more selects the view-name
            // layout; shorter names let the table name stretch.
            val width = viewNameView.paint.measureText(model.viewName)
            if (catalogWidth - tableNameMaxWidth - reservedWidth <= width) {
                applyViewNameLayout()
            } else {
                applyTableNameLayout()
            }

        } else {
            badge.visibility = View.GONE
            setTableNameViewVisible(false)
            // With only one name present, the table name is preferred; whichever name is shown
            // goes into the view-name field, and the table name and its divider stay hidden.
            viewNameView.text = if (model.tableName.isNullOrEmpty()) model.viewName else model.tableName
            applyViewNameLayout()
        }
        // Both branches set padding and tint, so values from a previous model never carry over.
        // Remote bitmaps keep their own colors, while local icons are tinted with icon_n1.
        if (!TextUtils.isEmpty(model.iconUrl)) {
            Glide.with(context)
                    .load(model.iconUrl)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(UiUtils.dp(2))))
                    .placeholder(EPanelItemIcon.UNKNOWN.inactiveImageRes)
                    .error(EPanelItemIcon.UNKNOWN.inactiveImageRes)
                    .into(viewIcon)
            val dp1 = UIResourceHelper.dpToPx(1)
            viewIcon.setPadding(dp1, dp1, dp1, dp1)
            viewIcon.imageTintList = null
        } else {
            viewIcon.setImageResource(model.getIcon(context))
            viewIcon.setPadding(0, 0, 0, 0)
            viewIcon.imageTintList = this.resources.getColorStateList(R.color.icon_n1)
        }

        catalogDivider.visibility = if (model.showDivider()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setCatalogClickListener(listener: OnClickListener) {
        catalogWrapper.setOnClickListener(listener)
    }

    private fun setViewWeight(view: TextView, weight: Int) {
        // This requires the parent to be a LinearLayout; any other parent type throws
        // ClassCastException. Reassigning layoutParams makes the change take effect.
        val layoutParam = view.layoutParams as LinearLayout.LayoutParams
        layoutParam.weight = weight.toFloat()
        view.layoutParams = layoutParam
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The new width only affects the next setCatalog call; the layout already chosen is not
        // recomputed here.
        catalogWidth = measuredWidth * 0.8f
    }

    companion object {
        /**
         * Both limits are converted to pixels once, when the companion is first initialized.
         */
        private val tableNameMaxWidth = UIResourceHelper.dpToPx(50)
        private val reservedWidth = UIResourceHelper.dpToPx(99)

        // Inflates the layout and hands the start time to the lancet hook.
        @JvmStatic
        fun inflateLogged(inflater: LayoutInflater, layoutId: Int, group: ViewGroup): View {
            val startTime = System.currentTimeMillis()
            // With a non-null group, inflate returns the group after attaching the inflated layout
            // to it.
            val view = inflater.inflate(layoutId, group)
            LancetHook.reportInflate(startTime, layoutId, view, inflater)
            return view
        }
    }
}

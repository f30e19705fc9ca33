/*
 * Shows every SyncRange option as one row in a RecyclerView list and tracks which row is selected.
 * The adapter keeps the chosen row in selectedPosition. Binding a row sets its label, its check
 * icon, its divider and its rounded corners. Tapping a row updates selectedPosition, rebinds every
 * row, then reports the new position to the OnPositionSelectedListener so the host screen can
 * react.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.syncrange

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.email.client.v1.SyncRange
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.impl.databinding.SyncRangeItemBinding
import com.ss.android.lark.utils.UIHelper

class SyncRangeAdapter(
    private val context: Context,
    var selectedPosition: Int,
    val onSelectedPositionChangeListener: OnPositionSelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One row per enum constant, in declaration order, so a row position is an index into this
     * array.
     */
    private val ranges = SyncRange.values()

    override fun getItemCount(): Int {
        return ranges.size
    }

    private fun getRangeText(range: SyncRange): String {
        // Starts from the "sync all" label, so any range not matched below, including the else
        // branch, shows that text.
        var textId = R.string.Mail_Shared_AddEAS_SyncAll_DropdownList
            when (range) {
                SyncRange.OneDay -> {
                    textId = R.string.Mail_Shared_AddEAS_Sync1Day_DropdownList
                }
                SyncRange.ThreeDays -> {
                    textId = R.string.Mail_Shared_AddEAS_Sync3Days_DropdownList
                }
                SyncRange.OneWeek -> {
                    textId = R.string.Mail_Shared_AddEAS_Sync1Week_DropdownList
                }
                SyncRange.TwoWeeks -> {
                    textId = R.string.Mail_Shared_AddEAS_Sync2Weeks_DropdownList
                }
                SyncRange.OneMonth -> {
                    textId = R.string.Mail_Shared_AddEAS_Sync1Month_DropdownList
                }
                else -> { }
            }
        return UIHelper.getString(textId)
    }

    fun bindViewHolder(holder: SyncRangeViewHolder, position: Int) {

        val cb = holder.viewBinding

        val range = ranges[position]

        cb.titleText.text = getRangeText(range)

        // Only the row whose position equals selectedPosition shows the check icon. INVISIBLE
        // keeps the row layout the same whether or not the icon shows.
        cb.checkIcon.visibility = if (selectedPosition == position) View.VISIBLE else View.INVISIBLE

        // The last row has no divider below it.
        cb.divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

        cb.root.setOnClickListener {
            // Updates the selection before the full rebind, so the check icon moves to the tapped
            // row before the listener is told.
            selectedPosition = position
            notifyDataSetChanged()
            onSelectedPositionChangeListener.onPositionSelected(position)
        }

        // Round the top corners of the first item and the bottom corners of the last item
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        val radius = UIHelper.dp2px(10F).toFloat()
        val selected = (position == 0)
        val endSelected = (position == itemCount - 1)
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left. The first row rounds the top two corners and the last row rounds the bottom
        // two. A single-row list rounds all four.
        drawable.cornerRadii =
            floatArrayOf(
                if (selected) radius else 0F, if (selected) radius else 0F,
                if (selected) radius else 0F, if (selected) radius else 0F,
                if (endSelected) radius else 0F, if (endSelected) radius else 0F,
                if (endSelected) radius else 0F, if (endSelected) radius else 0F
            )
        cb.root.background = drawable
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only creates SyncRangeViewHolder instances.
        val viewHolder = holder as SyncRangeViewHolder
        bindViewHolder(viewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Inflated without a parent, so the layout params are set by hand just below: full width
        // and 48dp tall.
        val binding = SyncRangeItemBinding.inflate(LayoutInflater.from(parent.context))
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dp2px(48F))
        binding.root.layoutParams = lp
        return SyncRangeViewHolder(binding)
    }

    interface OnPositionSelectedListener {
        fun onPositionSelected(position: Int)
    }

    class SyncRangeViewHolder(val viewBinding: SyncRangeItemBinding): RecyclerView.ViewHolder(viewBinding.root)

}

/*
 * Holds one list row's views, found once when the holder is made: the content layout first, then
 * the name and icon looked up inside it, so the row layout must nest both under item_content.
 */
package com.bytedance.ee.bear.wikiv2.selector

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.ee.bear.widgets.tagview.SpaceTagTitleView
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.android.lark.kacrc.R

class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val contentView: LinearLayout = itemView.findViewById(R.id.item_content)
    val nameView: SpaceTagTitleView = contentView.findViewById(R.id.item_name)
    val iconView: AppCompatImageView = contentView.findViewById(R.id.item_icon)
}

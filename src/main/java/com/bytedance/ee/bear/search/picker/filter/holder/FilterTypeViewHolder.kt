/*
 * Holds the views of one filter-type row in a RecyclerView, looking up the checkbox and label once
 * when the holder is created so the adapter can read and set them on each bind.
 */
package com.bytedance.ee.bear.search.picker.filter.holder

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.covode.number.Covode
import com.ss.android.lark.kacrc.R

class FilterTypeViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    val checkBox: CheckBox = itemView.findViewById(R.id.select_type_checkbox) as CheckBox
    val typeText: TextView = itemView.findViewById(R.id.select_type_tv)
    private val divider: View = itemView.findViewById<View>(R.id.divider)

    companion object {
        init {
            Covode.recordClassIndex(27279)
        }
    }
}

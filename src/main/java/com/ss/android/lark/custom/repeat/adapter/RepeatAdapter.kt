package com.ss.android.lark.custom.repeat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ss.android.lark.custom.repeat.ChooseRepeatActivity
import com.ss.android.lark.custom.repeat.entity.RruleListItem
import com.ss.android.lark.kacrc.R

/** The repeat rules as rows, the host's chosen one checked. */
class RepeatAdapter(items: List<RruleListItem>, chosenIndex: Int, private val host: ChooseRepeatActivity) : BaseAdapter() {
    private var items = items.toList()

    init {
        host.mChosenIndex = chosenIndex
    }

    fun update(items: List<RruleListItem>, chosenIndex: Int) {
        this.items = items.toList()
        host.mChosenIndex = chosenIndex
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.repeat_item, parent, false)
        view.findViewById<TextView>(R.id.repeat_item_text).text = items[position].text
        view.findViewById<View>(R.id.repeat_item_check).visibility =
            if (position == host.mChosenIndex) View.VISIBLE else View.INVISIBLE
        return view
    }
}

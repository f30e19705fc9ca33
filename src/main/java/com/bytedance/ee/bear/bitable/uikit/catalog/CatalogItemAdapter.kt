package com.bytedance.ee.bear.bitable.uikit.catalog

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ee.bear.bitable.uikit.ActionHandler

/** A flat catalog list: one CatalogItemView a row, in the order of data. */
class CatalogItemAdapter(
    val data: MutableList<CatalogItemModel>,
    private val handler: ActionHandler?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun getItem(position: Int): CatalogItemModel? = data.getOrNull(position)

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = CatalogItemView(parent.context)
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as CatalogItemView).bind(data[position], handler, holder.itemView.width)
    }
}

package com.ss.android.lark.main.widget.doc.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.main.widget.doc.DocListWidgetService
import com.ss.android.lark.main.widget.doc.DocWidgetActivity
import com.ss.android.lark.main.widget.doc.model.DocItem
import com.ss.android.lark.main.widget.doc.model.StaticDataProvider

/**
 * The docs to pick from; a later page is added below the earlier ones. The picked doc joins the
 * widget's list and is handed back to the caller.
 */
class DocsListAdapter(private val activity: DocWidgetActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val docs = ArrayList<DocItem>()

    fun setDocs(docs: List<DocItem>) {
        this.docs.addAll(docs)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.doc_list_item_layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val doc = docs[position]
        val titleRes = StaticDataProvider.typeTitles[doc.type] ?: StaticDataProvider.typeTitles[-1]!!
        holder.itemView.findViewById<TextView>(R.id.doc_title).text = doc.name.ifEmpty { activity.getString(titleRes) }
        holder.itemView.findViewById<ImageView>(R.id.medium_doc_icon)
            .setImageResource(StaticDataProvider.typeIcons[doc.type] ?: StaticDataProvider.typeIcons[-1]!!)
        holder.itemView.setOnClickListener {
            if (DocListWidgetService.getDocs().none { it.url == doc.url }) DocListWidgetService.getDocs().add(doc)
            activity.noticeSelectedDoc(doc.name, doc.type)
            activity.finishDocsSelectListActivity()
        }
    }

    override fun getItemCount(): Int = docs.size
}

package com.bytedance.ee.bear.document.customheader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ss.android.lark.kacrc.R

/** The header the page set: a title item with an optional icon and fold arrow. */
class CustomHeaderFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.doc_custom_header_layout, container, false)

    /** A plain title item. */
    fun setTitle(title: String?, iconRes: Int?, showFoldButton: Boolean, listener: View.OnClickListener?) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.custom_header_title).text = title
        val icon = view.findViewById<ImageView>(R.id.custom_header_icon)
        icon.visibility = if (iconRes == null) View.GONE else View.VISIBLE
        iconRes?.let { icon.setImageResource(it) }
        view.findViewById<View>(R.id.custom_header_fold).visibility = if (showFoldButton) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.custom_header_title_item).setOnClickListener(listener)
    }

    /** The title item as the base's catalog: the view's name and icon, with the fold arrow. */
    fun setTitleCatalog(show: Boolean, viewName: String?, iconRes: Int, listener: View.OnClickListener) {
        this.view?.visibility = if (show) View.VISIBLE else View.GONE
        setTitle(viewName, iconRes, true, listener)
    }
}

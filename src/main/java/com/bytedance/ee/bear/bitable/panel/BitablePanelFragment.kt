package com.bytedance.ee.bear.bitable.panel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.ss.android.lark.kacrc.R

/** A base's panel (argument "data", a BitablePanelModel): its rows, and a cancel that leaves it ("exit"). */
class BitablePanelFragment : DialogFragment() {
    private var panelListener: BitablePanelListener? = null

    fun setPanelListener(listener: BitablePanelListener?) {
        panelListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bitable_panel_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this).get(BitablePanelViewModel::class.java)
        viewModel.panelModel.observe(viewLifecycleOwner) { bind(view, it) }
        if (viewModel.panelModel.value == null) {
            viewModel.panelModel.value = arguments?.getSerializable("data") as? BitablePanelModel
        }
        view.findViewById<View>(R.id.panel_cancel).setOnClickListener { panelListener?.onItemClick("exit") }
    }

    private fun bind(view: View, model: BitablePanelModel?) {
        setTextOrHide(view.findViewById(R.id.panel_title), model?.title)
        val rows = view.findViewById<LinearLayout>(R.id.panel_items)
        rows.removeAllViews()
        for (item in model?.items.orEmpty()) {
            val row = layoutInflater.inflate(R.layout.bitable_panel_item, rows, false)
            val text = row.findViewById<TextView>(R.id.left_text)
            setTextOrHide(text, item.leftText)
            getStyleTextRes(item.leftStyle)?.let { text.setTextColor(AppCompatResources.getColorStateList(row.context, it)) }
            setRowIcon(row.findViewById(R.id.left_icon), item.leftIcon, item.leftIconStyle)
            setRowIcon(row.findViewById(R.id.right_icon), item.rightIcon, item.rightIconStyle)
            row.setOnClickListener { panelListener?.onItemClick(item.id) }
            rows.addView(row)
        }
    }

    private fun setRowIcon(view: ImageView, icon: Icon?, style: Int?) {
        setIconTint(view, getStyleTextRes(style))
        setIconOrHide(view, icon)
    }
}

package com.bytedance.ee.bear.bitable.share.sharepanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.bytedance.ee.bear.bitable.share.model.CommentShareModel
import com.bytedance.ee.bear.bizwidget.dialogfragment.BaseDialogFragment
import com.bytedance.ee.bear.bizwidget.shareview.ShareItemModel
import com.bytedance.ee.bear.bizwidget.shareview.ShareState
import com.bytedance.ee.bear.share.EShareType
import com.bytedance.ee.bear.share.export.ShareHost
import com.ss.android.lark.kacrc.R

/** The share panel of a base's record: its title, link switch and share items. */
class BitableSharePanelFragment : BaseDialogFragment(), ShareHost {
    private var items: List<ShareItemModel> = emptyList()
    lateinit var delegate: BitableSharePanelDelegate
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bitable_share_panel_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = requireArguments().getSerializable(ARG_MODEL) as CommentShareModel
        val baseUrl = requireArguments().getString(ARG_URL) ?: ""
        delegate = BitableSharePanelDelegate(this, model.recordId)
        delegate.start(
            ShareParams(
                model.baseToken, model.tableId, model.docName, baseUrl, BitableShareMeta(EShareType.of(model.shareType)),
                queryParams = listOfNotNull(model.viewId?.let { "view" to it }, model.commentId?.let { "comment" to it }).toMap()
            )
        )
    }

    override fun onDestroyView() {
        delegate.stop()
        super.onDestroyView()
    }

    override fun setShareTitle(title: String) {
        view?.findViewById<TextView>(R.id.share_panel_title)?.text = title
    }

    override fun setShareDescription(description: String) {
        view?.findViewById<TextView>(R.id.share_panel_desc)?.text = description
    }

    override fun getShareItems(): List<ShareItemModel> = items

    override fun initShareItems(items: List<ShareItemModel>) {
        this.items = items
        setShareItems(items)
    }

    override fun setShareItems(items: List<ShareItemModel>) {
        val list = view?.findViewById<LinearLayout>(R.id.share_panel_items) ?: return
        list.removeAllViews()
        items.forEach { item ->
            val row = layoutInflater.inflate(R.layout.bitable_share_item_layout, list, false)
            row.findViewById<ImageView>(R.id.share_item_icon).setImageResource(item.iconRes)
            row.findViewById<TextView>(R.id.share_item_text).text = item.text
            row.alpha = if (item.state == ShareState.NOT_CLICK) 0.4f else 1f
            row.setOnClickListener { delegate.onShareItemClick(item) }
            list.addView(row)
        }
    }

    override fun showLoading(show: Boolean) {
        view?.findViewById<View>(R.id.share_panel_loading)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setShareSwitch(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener?) {
        val switch = view?.findViewById<Switch>(R.id.share_panel_switch) ?: return
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { button, isOpen ->
            delegate.shareMeta().isOpen = isOpen
            listener?.onCheckedChanged(button, isOpen)
        }
    }

    companion object {
        const val TAG = "BitableSharePanelFragment"
        private const val ARG_MODEL = "model"
        private const val ARG_URL = "base_url"
        private const val ARG_FULL_SCREEN = "full_screen"

        @JvmStatic
        fun newInstance(model: CommentShareModel, fullScreen: Boolean, baseUrl: String? = null): BitableSharePanelFragment =
            BitableSharePanelFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_MODEL, model)
                    putString(ARG_URL, baseUrl)
                    putBoolean(ARG_FULL_SCREEN, fullScreen)
                }
            }
    }
}

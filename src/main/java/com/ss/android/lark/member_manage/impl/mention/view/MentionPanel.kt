package com.ss.android.lark.member_manage.impl.mention.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule
import com.ss.android.lark.chat.utils.ChatterNameUtils
import com.ss.android.lark.im.sdk.service.ImServices
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.member_manage.impl.mention.MentionView
import com.ss.android.lark.member_manage.impl.mention.dto.AllPeopleMention
import com.ss.android.lark.member_manage.impl.mention.dto.ChatterMention
import com.ss.android.lark.member_manage.impl.mention.dto.MentionItem
import com.ss.android.lark.member_manage.impl.mention.dto.MentionPanelParams

/**
 * The @-mention panel: "all people" (unless barred), the chat's members and the caller's rows,
 * narrowed by the search field; a tap picks or unpicks a row.
 */
class MentionPanel(private val context: Context, private val params: MentionPanelParams, private val mentionView: MentionView) {
    private var dataListener: MentionDataListener? = null
    private var pagerListener: MentionPagerListener? = null
    private val picked = LinkedHashMap<String, MentionItem>()
    private var rows: List<MentionItem> = emptyList()
    private var shown: List<MentionItem> = emptyList()
    private var content: View? = null
    private var list: ListView? = null

    private val adapter = object : BaseAdapter() {
        override fun getCount() = shown.size
        override fun getItem(position: Int) = shown[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = (convertView ?: LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) as CheckedTextView
            view.text = shown[position].title
            view.isChecked = shown[position].id in picked
            return view
        }
    }

    fun setDataListener(listener: MentionDataListener) {
        dataListener = listener
    }

    fun setPagerListener(listener: MentionPagerListener) {
        pagerListener = listener
    }

    /** The panel's scrolling list, once shown. */
    fun getContentView(): View? = list

    fun show() {
        val view = LayoutInflater.from(context).inflate(R.layout.im_mention_panel, null)
        content = view
        list = view.findViewById<ListView>(R.id.im_mention_list).also { it.adapter = adapter }
        view.findViewById<TextView>(R.id.im_mention_count).visibility = if (params.isUserCountVisible) View.VISIBLE else View.GONE
        rows = load()
        filter("")
        list!!.setOnItemClickListener { _, _, position, _ -> toggle(shown[position]) }
        view.findViewById<EditText>(R.id.im_mention_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = filter(s.toString())
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        mentionView.setContent(view)
        mentionView.show()
    }

    private fun load(): List<MentionItem> {
        val members = ImServices.chatterService().getChatChatters(params.chatId).map {
            ChatterMention(it.id, ChatterNameUtils.getDisplayName(it, ChatterNameDisplayRule.ALIAS_NICKNAME_NAME, true), it.isOutChatUser)
        }
        content?.findViewById<TextView>(R.id.im_mention_count)?.text = members.size.toString()
        val all = if (params.isInterruptAtAll) emptyList() else listOf(AllPeopleMention(context.getString(R.string.Lark_Legacy_AllPeople)))
        return all + members + params.tabConfig.orEmpty()
    }

    private fun filter(query: String) {
        shown = rows.filter { it.title.contains(query.trim(), ignoreCase = true) }
        adapter.notifyDataSetChanged()
    }

    private fun toggle(item: MentionItem) {
        if (picked.remove(item.id) == null) picked[item.id] = item
        adapter.notifyDataSetChanged()
        dataListener?.onDataChanged(picked.values.toList())
    }
}

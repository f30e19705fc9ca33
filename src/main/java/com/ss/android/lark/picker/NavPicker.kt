package com.ss.android.lark.picker

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.contact.v1.Chatters
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.picker.config.NavPickerConfig
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.dto.info.SearchChatterInfo
import com.ss.android.lark.search.widget.BasePicker

/**
 * A picker with a title bar: it offers the chatters the client core knows (when its searcher
 * searches chatters), narrowed by the typed query; a tap picks or drops one, and the selection
 * listener hears each change. Confirm and close go to the navigation's listeners.
 */
class NavPicker(context: Context) : LinearLayout(context) {
    private val config = NavPickerConfig()
    private val candidates = mutableListOf<SearchBaseInfo>()
    private var shown: List<SearchBaseInfo> = emptyList()
    private val selected = LinkedHashMap<String, SearchBaseInfo>()
    private val preSelected = mutableSetOf<String>()
    private var selectionListener: BasePicker.SelectionListener? = null
    private var dismissListener: BasePicker.ActionListener? = null
    private val list: ListView
    private val query: EditText

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.nav_picker_layout, this, true)
        list = findViewById(R.id.nav_picker_list)
        query = findViewById(R.id.nav_picker_search)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.setOnItemClickListener { _, _, position, _ -> toggle(shown[position]) }
        query.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = show()
        })
        findViewById<Button>(R.id.nav_picker_confirm).setOnClickListener { config.navigation.confirmListener?.onConfirmed() }
        findViewById<Button>(R.id.nav_picker_close).setOnClickListener { finish() }
    }

    fun config(init: NavPickerConfig.() -> Unit) {
        config.init()
        findViewById<TextView>(R.id.nav_picker_title).text = config.navigation.titleText
        findViewById<Button>(R.id.nav_picker_confirm).text = config.navigation.confirmButtonText
        load()
    }

    /** Ids picked before the picker opens; they are picked as the candidates load. */
    fun preSelect(ids: Collection<String>) {
        preSelected.addAll(ids)
    }

    fun setSelectionListener(listener: BasePicker.SelectionListener) {
        selectionListener = listener
    }

    fun setDismissListener(listener: BasePicker.ActionListener) {
        dismissListener = listener
    }

    /** Closes the picker without confirming. */
    fun finish() {
        config.navigation.finishListener?.onFinished()
        dismissListener?.onAction()
    }

    private fun load() {
        candidates.clear()
        if (config.searcher.chatter != null) {
            val chatters = SdkSender.sendRequest(Command.GET_CHATTERS, Chatters.Builder()) { Chatters.ADAPTER.decode(it).chatters }.data
            chatters.orEmpty().mapTo(candidates) { chatter ->
                SearchChatterInfo().also {
                    it.id = chatter.id
                    it.title = chatter.name
                }
            }
        }
        candidates.filter { it.id in preSelected }.forEach { selected[it.id] = it }
        if (selected.isNotEmpty()) notifyChanged()
        show()
    }

    private fun show() {
        val text = query.text.toString().trim()
        shown = candidates.filter { text.isEmpty() || it.title.orEmpty().contains(text, ignoreCase = true) }
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, shown.map { it.title })
        shown.forEachIndexed { index, info -> list.setItemChecked(index, info.id in selected) }
    }

    private fun toggle(info: SearchBaseInfo) {
        if (selected.remove(info.id) != null) {
            selectionListener?.onDeselected(info.id, info)
        } else {
            selected[info.id] = info
            selectionListener?.onSelected(info.id, info)
        }
        notifyChanged()
    }

    private fun notifyChanged() {
        selectionListener?.onChanged(selected.keys.toList(), selected.values.toList())
    }
}

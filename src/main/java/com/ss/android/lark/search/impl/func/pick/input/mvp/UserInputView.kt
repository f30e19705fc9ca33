package com.ss.android.lark.search.impl.func.pick.input.mvp

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ss.android.lark.kacrc.R

/** The input picker's page: title, the entries so far, the text field, Cancel and Confirm. */
class UserInputView(private val root: View?, private val context: Context?, private val listener: ViewListener) {
    interface ViewListener {
        fun onCancel()
        fun onConfirm(confirmText: String, articles: List<String>)
    }

    private var articles: List<String> = emptyList()

    fun show(title: String, articles: List<String>) {
        val root = root ?: return
        this.articles = articles
        root.findViewById<TextView>(R.id.pick_input_title).text = title
        root.findViewById<TextView>(R.id.pick_input_articles).text = articles.joinToString("\n")
        val input = root.findViewById<EditText>(R.id.pick_input_text)
        root.findViewById<View>(R.id.pick_input_cancel).setOnClickListener { listener.onCancel() }
        root.findViewById<View>(R.id.pick_input_confirm).setOnClickListener {
            listener.onConfirm(input.text.toString().trim(), this.articles)
        }
    }
}

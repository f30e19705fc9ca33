package com.norriren.component.ui.tag

import android.content.Context
import android.widget.TextView

/** Shows a user's tags as one chip of text. */
class TagHelper private constructor(private val tags: List<String>) {
    fun bindTo(view: TextView) {
        view.text = tags.joinToString(" · ")
    }

    class Builder(context: Context) {
        private var tags: List<String> = emptyList()

        fun setTags(tags: List<String>): Builder = apply { this.tags = tags }

        fun build(): TagHelper = TagHelper(tags)
    }
}

package com.bytedance.ee.bear.wikiv2.home.viewall_multitab

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bytedance.ee.bear.list.selector.SelectorConfig
import com.bytedance.ee.bear.list.selector.SelectorScope
import com.bytedance.ee.bear.wikiv2.searchv2.WikiSearchItem
import com.bytedance.ee.bear.wikiv2.selector.RecentModel
import com.bytedance.ee.bear.wikiv2.selector.SelectorPage
import com.bytedance.ee.bear.wikiv2.selector.SelectorPages
import com.ss.android.lark.kacrc.R

/** The wiki in a selector: the wiki nodes the user worked in lately; a tap opens one. */
class ViewAllMultiTabFragment : SelectorPage() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.selector_title).setText(R.string.Doc_Selector_Wiki)
        val config = SelectorPages.config(arguments)
        val wikiOnly = SelectorConfig(SelectorScope.WIKI_ONLY, config.type, config.target)
        SelectorPages.addRows(this, RecentModel(wikiOnly).pullRecentOperations().map { it.data.orEmpty() }) {
            callback.openWiki(WikiSearchItem("", it.token, it.name))
        }
    }
}

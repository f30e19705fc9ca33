package com.bytedance.ee.bear.wikiv2.wikitreev2.widget.view

import com.bytedance.ee.bear.contract.route.parcelable.WikiInfo
import com.bytedance.ee.bear.wikiv2.browser.plugin.WikiViewModel
import com.bytedance.ee.util.Event

/** Shows a wiki node on its page: the node's info goes into the page's view model, and its meta data counts as loaded. */
class WikiNodeViewDelegate {
    fun show(viewModel: WikiViewModel, info: WikiInfo) {
        viewModel.wikiInfo.value = info
        viewModel.wikiMetaStatus.value = Event(true)
    }
}

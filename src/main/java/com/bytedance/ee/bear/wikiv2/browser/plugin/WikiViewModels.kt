package com.bytedance.ee.bear.wikiv2.browser.plugin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ee.bear.browser.plugin.PluginHost
import com.bytedance.ee.bear.contract.route.parcelable.WikiInfo
import com.bytedance.ee.util.Event

/** What a wiki page knows of its node: the node's info, and whether its meta data loaded. */
class WikiViewModel : ViewModel() {
    val wikiInfo = MutableLiveData<WikiInfo>()
    val wikiMetaStatus = MutableLiveData<Event<Boolean>>()

    val spaceId: String?
        get() = wikiInfo.value?.spaceId
}

object WikiViewModels {
    @JvmStatic
    fun of(pluginHost: PluginHost): WikiViewModel = pluginHost.getViewModel(WikiViewModel::class.java)
}

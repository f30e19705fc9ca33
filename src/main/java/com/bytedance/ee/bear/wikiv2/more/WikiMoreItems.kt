package com.bytedance.ee.bear.wikiv2.more

import android.app.Activity
import com.bytedance.ee.bear.browser.plugin.PluginHost
import com.bytedance.ee.bear.list.dto.Document
import com.bytedance.ee.bear.more.moreprotocol.BaseMoreItem
import com.bytedance.ee.bear.more.protocol3.MoreActionProvider

/** The wiki page's "more" panel items. */
class WikiPinItem(pluginHost: PluginHost) : BaseMoreItem(pluginHost)

class WikiStarItem(pluginHost: PluginHost) : BaseMoreItem(pluginHost)

class WikiExploreStarItem(pluginHost: PluginHost) : BaseMoreItem(pluginHost)

class WikiDeleteItem(pluginHost: PluginHost) : BaseMoreItem(pluginHost)

class WikiShortcutItem(pluginHost: PluginHost, val token: String?) : BaseMoreItem(pluginHost)

class WikiMakeCopyItem(pluginHost: PluginHost, val token: String?) : BaseMoreItem(pluginHost)

/** The wiki page's actions. */
class WikiMoreActionProvider(val pluginHost: PluginHost) : MoreActionProvider

/** The actions of a document listed in the wiki. */
class DocumentMoreActionProvider(val activity: Activity?, val document: Document?) : MoreActionProvider

package com.bytedance.ee.bear.list.more.itemv2

import com.bytedance.ee.bear.browser.plugin.PluginHost
import com.bytedance.ee.bear.more.moreprotocol.BaseMoreItem

/** The "move to" item of a page's "more" panel. */
class SpaceMoveToItem(pluginHost: PluginHost) : BaseMoreItem(pluginHost)

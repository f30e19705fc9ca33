package com.bytedance.ee.bear.more.moreprotocol

import com.bytedance.ee.bear.browser.plugin.PluginHost

/** An item of a page's "more" panel, acting on the page of its plugin host. */
abstract class BaseMoreItem(val pluginHost: PluginHost)

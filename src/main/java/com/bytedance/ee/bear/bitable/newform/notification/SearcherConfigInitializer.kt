/*
 * Turns on Chatter and Group search in a searcher config and sets up each one through its own
 * initializer.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.ss.android.lark.picker.config.SearcherConfig

object SearcherConfigInitializer : (SearcherConfig) -> Unit {
    override fun invoke(searcher: SearcherConfig) {
        // The first argument keeps its default value
        searcher.chatter { ChatterConfigInitializer(this) }
        // As with chatter, the lambda's receiver is the Group config, which is passed on to
        // GroupConfigInitializer.
        searcher.group { GroupConfigInitializer(this) }
    }
}

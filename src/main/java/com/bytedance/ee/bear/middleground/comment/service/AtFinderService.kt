package com.bytedance.ee.bear.middleground.comment.service

import com.bytedance.ee.bear.atfinder.AtFinder

/** Makes the mention finder for a comment panel, from its page's parameters. */
interface AtFinderService {
    fun createAtFinder(map: Map<String, String>): AtFinder
}

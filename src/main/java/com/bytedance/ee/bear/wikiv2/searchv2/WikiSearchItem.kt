package com.bytedance.ee.bear.wikiv2.searchv2

import java.io.Serializable

/** A wiki space or node found for a selector. */
data class WikiSearchItem(val spaceId: String, val wikiToken: String, val title: String) : Serializable

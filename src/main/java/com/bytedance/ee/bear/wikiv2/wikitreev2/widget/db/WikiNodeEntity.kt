package com.bytedance.ee.bear.wikiv2.wikitreev2.widget.db

/** A wiki node as it is kept on the device. */
class WikiNodeEntity {
    var wikiToken: String? = null
    var spaceId: String? = null
    var objToken: String? = null
    var parentWikiToken: String? = null
    var title: String? = null
}

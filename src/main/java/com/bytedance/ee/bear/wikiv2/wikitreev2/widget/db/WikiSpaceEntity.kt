package com.bytedance.ee.bear.wikiv2.wikitreev2.widget.db

/** A row of the space list table. */
class WikiSpaceEntity(val spaceId: String?, val spaceName: String?, val spaceType: Int, val starred: Boolean)

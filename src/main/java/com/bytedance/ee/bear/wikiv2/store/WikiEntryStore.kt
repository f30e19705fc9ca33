package com.bytedance.ee.bear.wikiv2.store

import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.db.WikiDatabase
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.db.WikiNodeEntity

/** Keeps wiki entries, with their extra data, in the wiki database. */
object WikiEntryStore {
    @JvmStatic
    fun save(entity: WikiNodeEntity, extra: String?) {
        WikiDatabase.getInstance().wikiEntryDao().insert(entity, extra)
    }
}

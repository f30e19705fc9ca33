package com.bytedance.ee.bear.content.creation

/** How the "create" menu is set up: fromWiki when new documents are made as wiki nodes. */
class SelectCreationMenuConfig(val fromWiki: Boolean)
